/*
 * An action for the button bar that switches to view 10 by calling the static
 * AppFrameBase.showView with null data.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the statistics view (view 10).
 */
public class StatsViewAction extends AbstractAction {
	public StatsViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(10, null);
	}
}
