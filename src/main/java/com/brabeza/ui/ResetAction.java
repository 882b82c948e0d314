package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears the entry form (ValuationPanel) and goes back to its choice of mode.
 */
public class ResetAction extends AbstractAction {
	public ResetAction(ValuationPanel form, String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ValuationPanel.reset();
	}
}
