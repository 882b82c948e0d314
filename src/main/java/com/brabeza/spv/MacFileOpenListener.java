package com.brabeza.spv;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;

/**
 * Opens a document the operating system hands to the running program.
 */
public class MacFileOpenListener implements OpenFilesHandler {
	@Override
	public void openFiles(OpenFilesEvent e) {
		AppFrameBase frame = AppFrameBase.instance;
		if (frame == null) return; // before the window: read through MacFileAssociation.getFileName()
		AppFrameBase.setPath(e.getFiles().get(0).getPath());
		AppFrameBase.filePath = frame.resolveFile(AppFrameBase.filePath);
		if (AppFrameBase.filePath != null) {
			frame.loadFileInBackground();
		}
	}
}
