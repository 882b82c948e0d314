/*
 * Forwards each action event to MenuPanel's static secondaryButtonClicked, together with the panel
 * this listener was built for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryButtonListener implements ActionListener {
	final MenuPanel owner;

	SecondaryButtonListener(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuPanel.secondaryButtonClicked(owner, e);
	}
}
