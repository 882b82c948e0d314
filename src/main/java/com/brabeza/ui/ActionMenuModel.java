/*
 * Builds the drop-down as one column of flat, left-aligned buttons. Callers call rebuild and then
 * addAction once for each action.
 */
package com.brabeza.ui;

import java.awt.GridLayout;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingConstants;

// Drop-down list of the page actions behind the ribbon's page menu button.
public class ActionMenuModel extends AbstractRibbonPanel {

	public ActionMenuModel() {
		setOpaque(false);
		// The GridLayout has zero rows, so the column takes any number of buttons.
		setLayout(new GridLayout(0, 1));
	}

	public void rebuild() {
		removeAll();
	}

	public void addAction(String title, AbstractAction action) {
		JButton button = new RibbonButton();
		button.setAction(action);
		button.setText(title);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		// After the action runs, the focus listener set through setPopupListener gets focusLost
		// with a null event, so that listener must be set before any click.
		button.addActionListener(e -> getFocusListener().focusLost(null));
		add(button);
	}

	public void update() {
		// Applies the ribbon font to this panel.
		JFrameRibbonTest.applyFont(this);
	}
}
