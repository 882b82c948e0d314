package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The detail pane's back button: shows the previous row of its navigator.
 */
public class BackAction extends AbstractAction {
	public BackAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller.onBack();
	}
}
