/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchToggleGroupPopup
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonTaskButton2Listener implements ActionListener {
	final RibbonModel owner;

	RibbonTaskButton2Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchToggleGroupPopup(owner, e);
	}
}
