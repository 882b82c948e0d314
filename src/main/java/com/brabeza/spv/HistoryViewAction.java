/*
 * Each click has AppFrameBase show view 11, passing null as the second argument; the name and icon
 * only label the button.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Button bar: shows the history view (view 11).
 */
public class HistoryViewAction extends AbstractAction {
	public HistoryViewAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(11, null);
	}
}
