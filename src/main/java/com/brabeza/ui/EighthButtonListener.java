/*
 * Forwards each button action event, with the panel it was built for, to
 * RibbonPanel2.triggerItemThree.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EighthButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	EighthButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerItemThree(owner, e);
	}
}
