/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchToggleSuccessorPopup
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonTaskButton4Listener implements ActionListener {
	final RibbonModel owner;

	RibbonTaskButton4Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchToggleSuccessorPopup(owner, e);
	}
}
