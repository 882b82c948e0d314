/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchSecondaryAction
 * together with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonButtonG1Listener implements ActionListener {
	final RibbonModel owner;

	RibbonButtonG1Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchSecondaryAction(owner, e);
	}
}
