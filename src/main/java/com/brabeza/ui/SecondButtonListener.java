/*
 * Forwards each action event to RibbonPanel2's static triggerSecondary, together with the panel
 * this listener was built for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	SecondButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerSecondary(owner, e);
	}
}
