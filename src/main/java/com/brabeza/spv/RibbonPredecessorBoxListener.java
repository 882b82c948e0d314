/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchPredecessorChanged
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonPredecessorBoxListener implements ActionListener {
	final RibbonModel owner;

	RibbonPredecessorBoxListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchPredecessorChanged(owner, e);
	}
}
