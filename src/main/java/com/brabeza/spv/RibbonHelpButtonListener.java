/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchTaskAction together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonHelpButtonListener implements ActionListener {
	final RibbonModel owner;

	RibbonHelpButtonListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchTaskAction(owner, e);
	}
}
