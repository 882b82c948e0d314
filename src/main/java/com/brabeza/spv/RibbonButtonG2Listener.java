/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchToolAction together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonButtonG2Listener implements ActionListener {
	final RibbonModel owner;

	RibbonButtonG2Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchToolAction(owner, e);
	}
}
