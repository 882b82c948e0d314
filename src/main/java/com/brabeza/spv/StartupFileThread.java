/*
 * Runs off the event thread: it closes the reader and then resolves the name into the shared
 * static AppFrameBase.filePath. When that resolves, it starts the background load.
 */
package com.brabeza.spv;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Closes the start-up file and opens the document it names, if any.
 */
public class StartupFileThread extends Thread {
	final AppFrameBase frame;
	final BufferedReader reader;
	final String name;

	public StartupFileThread(AppFrameBase frame, BufferedReader reader, String name) {
		this.frame = frame;
		this.reader = reader;
		this.name = name;
	}

	@Override
	public void run() {
		// If close fails, the error is ignored and the named document is still opened.
		try {
			if (reader != null) reader.close();
		} catch (IOException e) {
		}
		if (name != null) {
			AppFrameBase.filePath = frame.resolveFile(name);
			if (AppFrameBase.filePath != null) {
				frame.loadFileInBackground();
			}
		}
	}
}
