package com.brabeza.mfa;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;

/**
 * The documents the operating system opens with the program (java.awt.Desktop's open-file events):
 * the one it was started with, and a listener for those that follow.
 */
public class MacFileAssociation {
	private String fileName;
	private OpenFilesHandler listener;

	public MacFileAssociation() {
		Desktop.getDesktop().setOpenFileHandler(new OpenFilesHandler() {
			public void openFiles(OpenFilesEvent e) {
				fileName = e.getFiles().get(0).getPath();
				if (listener != null) listener.openFiles(e);
			}
		});
	}

	public void addFileOpenListener(OpenFilesHandler listener) {
		this.listener = listener;
	}

	public String getFileName() {
		return fileName;
	}
}
