/*
 * Forwards the button's action event, together with its owning RibbonPanel2, to
 * RibbonPanel2.triggerItemTwo.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	SeventhButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerItemTwo(owner, e);
	}
}
