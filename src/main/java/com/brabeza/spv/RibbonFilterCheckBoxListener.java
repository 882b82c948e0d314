/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchFilterChanged together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonFilterCheckBoxListener implements ActionListener {
	final RibbonModel owner;

	RibbonFilterCheckBoxListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchFilterChanged(owner, e);
	}
}
