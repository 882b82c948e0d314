/*
 * An action for the button bar that switches to view 1 through the static AppFrameBase.showView
 * with null data.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the table view (view 1).
 */
public class TableViewAction extends AbstractAction {
	public TableViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(1, null);
	}
}
