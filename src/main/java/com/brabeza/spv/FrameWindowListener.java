package com.brabeza.spv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.brabeza.ui.JFrameRibbonTest;

/**
 * Keeps the window's bounds in the settings when it closes.
 */
public class FrameWindowListener extends WindowAdapter {
	@Override
	public void windowClosing(WindowEvent e) {
		JFrameRibbonTest.prepareExit();
	}
}
