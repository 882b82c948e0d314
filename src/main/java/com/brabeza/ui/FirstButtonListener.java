/*
 * Forwards each button action event, with the panel it was built for, to RibbonPanel2.noAction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	FirstButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.noAction(owner, e);
	}
}
