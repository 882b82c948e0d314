/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchCommandAction together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonButtonF1Listener implements ActionListener {
	final RibbonModel owner;

	RibbonButtonF1Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchCommandAction(owner, e);
	}
}
