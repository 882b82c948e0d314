package com.brabeza.ui;

import java.awt.event.ComponentAdapter;

import javax.swing.JFrame;

/**
 * Size listener of the ribbon window.
 */
public class ResizeListener extends ComponentAdapter {
	public ResizeListener(JFrame frame) {
	}
}
