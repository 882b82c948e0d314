/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchToggleSortPopup
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonTaskButton3Listener implements ActionListener {
	final RibbonModel owner;

	RibbonTaskButton3Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchToggleSortPopup(owner, e);
	}
}
