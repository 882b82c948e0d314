package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Opens a recent document: the file it was made with, whichever control fires it (the ribbon's have a blank command).
 */
public class RecentAction extends AbstractAction {
	final AppFrameBase frame;
	final String file;

	public RecentAction(AppFrameBase frame, String name, ImageIcon icon, String file) {
		super(name, icon);
		this.frame = frame;
		this.file = file;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = frame.resolveFile(file);
		if (path != null) {
			AppFrameBase.setPath(path);
			frame.loadFileInBackground();
		}
	}
}
