/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchSyncFilterBox together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonTypeBoxListener implements ActionListener {
	final RibbonModel owner;

	RibbonTypeBoxListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchSyncFilterBox(owner, e);
	}
}
