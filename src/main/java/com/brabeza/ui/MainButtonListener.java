/*
 * Forwards each button action event, with the menu panel it was built for, to
 * MenuPanel.headerButtonClicked.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainButtonListener implements ActionListener {
	final MenuPanel owner;

	MainButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.headerButtonClicked(owner, e);
	}
}
