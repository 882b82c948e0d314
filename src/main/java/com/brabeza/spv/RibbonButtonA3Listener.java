/*
 * Listener that passes each action event, unchanged, to RibbonModel.dispatchCommandAction together
 * with the ribbon model it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RibbonButtonA3Listener implements ActionListener {
	final RibbonModel owner;

	RibbonButtonA3Listener(RibbonModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RibbonModel.dispatchCommandAction(owner, e);
	}
}
