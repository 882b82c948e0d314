/*
 * An action for the button bar that switches to view 4 by calling the static AppFrameBase.showView
 * with null data.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the settings view (view 4).
 */
public class SettingsViewAction extends AbstractAction {
	public SettingsViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(4, null);
	}
}
