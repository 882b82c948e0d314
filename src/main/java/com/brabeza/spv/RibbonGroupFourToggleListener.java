/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchTogglePredecessorPopup
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonGroupFourToggleListener implements ActionListener {
	final RibbonModel owner;

	RibbonGroupFourToggleListener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchTogglePredecessorPopup(owner, e);
	}
}
