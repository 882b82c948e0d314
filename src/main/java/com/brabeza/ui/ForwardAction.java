package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The detail pane's forward button: shows the next row of its navigator.
 */
public class ForwardAction extends AbstractAction {
	public ForwardAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller.onForward();
	}
}
