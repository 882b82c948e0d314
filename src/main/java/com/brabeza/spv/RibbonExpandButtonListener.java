/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchViewToggle together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonExpandButtonListener implements ActionListener {
	final RibbonModel owner;

	RibbonExpandButtonListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchViewToggle(owner, e);
	}
}
