/*
 * Button-bar action that switches the frame to view 3 by calling AppFrameBase.showView with no
 * value set.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the report view (view 3).
 */
public class ReportViewAction extends AbstractAction {
	public ReportViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(3, null);
	}
}
