/*
 * Pins the preferred, minimum and maximum size to one dimension, so layouts neither grow nor
 * shrink the label; the second constructor adds text and font.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that keeps its size whatever its text.
 */
public class FixedLabel extends JLabel {
	public FixedLabel(int width, int height) {
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}

	public FixedLabel(String text, Dimension size, Font font) {
		this(size.width, size.height);
		setText(text);
		setFont(font);
	}
}
