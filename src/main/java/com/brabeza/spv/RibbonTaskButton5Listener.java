/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchToggleFilterBoxPopup
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonTaskButton5Listener implements ActionListener {
	final RibbonModel owner;

	RibbonTaskButton5Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchToggleFilterBoxPopup(owner, e);
	}
}
