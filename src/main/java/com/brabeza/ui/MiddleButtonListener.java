/*
 * Forwards every action event to MenuPanel.middleButtonClicked, along with the panel given when
 * the listener was made.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MiddleButtonListener implements ActionListener {
	final MenuPanel owner;

	MiddleButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.middleButtonClicked(owner, e);
	}
}
