/*
 * Forwards each action event to MenuPanel.topButtonClicked together with the MenuPanel it was
 * built for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopButtonListener implements ActionListener {
	final MenuPanel owner;

	TopButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.topButtonClicked(owner, e);
	}
}
