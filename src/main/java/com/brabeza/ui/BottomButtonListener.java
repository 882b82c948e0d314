/*
 * Passes each click to the static MenuPanel.bottomButtonClicked together with its owning panel.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomButtonListener implements ActionListener {
	final MenuPanel owner;

	BottomButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.bottomButtonClicked(owner, e);
	}
}
