/*
 * Forwards the button's action event, together with its owning RibbonPanel2, to
 * RibbonPanel2.triggerPrimary.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonListener implements ActionListener {
	final RibbonPanel2 owner;

	ThirdButtonListener(RibbonPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonPanel2.triggerPrimary(owner, e);
	}
}
