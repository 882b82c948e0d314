/*
 * Button-bar action that switches the frame to view 2 by calling AppFrameBase.showView with no
 * value set.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the list view (view 2).
 */
public class ListViewAction extends AbstractAction {
	public ListViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(2, null);
	}
}
