package com.brabeza.spv;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the window's size and place in the settings once a document is loaded.
 */
public class FrameComponentListener extends ComponentAdapter {
	final AppFrameBase frame;

	public FrameComponentListener(AppFrameBase frame) {
		this.frame = frame;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (frame.isLoaded()) {
			frame.saveWindowSize();
		}
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		if (frame.isLoaded()) {
			frame.saveWindowLocation();
		}
	}
}
