package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel frame, one colour per side (top, left, bottom, right) outside a gap; put into the look and feel by main, and the ribbon body's frame.
 */
public class LightBorderStyle extends AbstractBorder {
	final int gap;
	final Color top;
	final Color left;
	final Color bottom;
	final Color right;

	public LightBorderStyle(int gap, Color top, Color left, Color bottom, Color right) {
		this.gap = gap;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	// the ribbon body's frame
	LightBorderStyle(RibbonBar owner, int gap, Color top, Color left, Color bottom, Color right) {
		this(gap, top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(top);
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(left);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(bottom);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.setColor(right);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(gap + 1, gap + 1, gap + 1, gap + 1);
	}
}
