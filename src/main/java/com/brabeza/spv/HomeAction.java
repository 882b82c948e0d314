/*
 * Each click has AppFrameBase show view 0, passing null as the second argument; the name and icon
 * only label the button.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the first page (view 0).
 */
public class HomeAction extends AbstractAction {
	public HomeAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(0, null);
	}
}
