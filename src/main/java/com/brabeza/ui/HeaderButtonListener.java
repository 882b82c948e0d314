/*
 * Forwards each button action event, with the panel it was built for, to
 * RibbonPanel2.triggerFourth.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HeaderButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	HeaderButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerFourth(owner, e);
	}
}
