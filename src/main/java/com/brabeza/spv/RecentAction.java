package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Opens a recent document; the path is the command (the text) of the item chosen.
 */
public class RecentAction extends AbstractAction {
	final AppFrameBase frame;

	public RecentAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = frame.resolveFile(e.getActionCommand());
		if (path != null) {
			AppFrameBase.setPath(path);
			frame.loadFileInBackground();
		}
	}
}
