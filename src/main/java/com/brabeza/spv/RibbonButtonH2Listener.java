/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchViewToggle together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonButtonH2Listener implements ActionListener {
	final RibbonModel owner;

	RibbonButtonH2Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchViewToggle(owner, e);
	}
}
