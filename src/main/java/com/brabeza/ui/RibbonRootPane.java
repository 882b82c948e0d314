package com.brabeza.ui;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * The ribbon window's root pane; it keeps the frame's hidden menu bar, whose items hold the accelerators.
 */
public class RibbonRootPane extends JRootPane {
	public RibbonRootPane(JFrame frame) {
		setJMenuBar(frame.getJMenuBar());
	}
}
