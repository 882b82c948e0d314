/*
 * Passes each click to the static MenuPanel.closeButtonClicked together with its owning panel.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
	final MenuPanel owner;

	CloseButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.closeButtonClicked(owner, e);
	}
}
