package com.brabeza.spv;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * The frame's hook into all key events; it takes none of them, so they reach their components.
 */
public class FrameKeyDispatcher implements KeyEventDispatcher {
	public FrameKeyDispatcher(AppFrameBase frame, KeyboardFocusManager manager) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		return false;
	}
}
