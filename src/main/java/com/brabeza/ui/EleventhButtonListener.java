/*
 * Forwards each button action event, with the panel it was built for, to
 * RibbonPanel2.triggerSixth.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EleventhButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	EleventhButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerSixth(owner, e);
	}
}
