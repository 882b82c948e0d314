/*
 * An action for the button bar that switches to view 9 by calling the static AppFrameBase.showView
 * with null data.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the summary view (view 9).
 */
public class SummaryViewAction extends AbstractAction {
	public SummaryViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(9, null);
	}
}
