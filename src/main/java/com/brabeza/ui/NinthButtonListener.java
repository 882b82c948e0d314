/*
 * Forwards every action event to RibbonPanel2.triggerItemFour, along with the panel given when the
 * listener was made.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NinthButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	NinthButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerItemFour(owner, e);
	}
}
