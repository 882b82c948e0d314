package com.brabeza.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * The search-results page's highlighter: frames the current link in its color.
 */
public class HighlightPainter extends DefaultHighlighter implements Highlighter.HighlightPainter {
	private final Color color;

	public HighlightPainter(Color color) {
		this.color = color;
	}

	// the range (a link) becomes the only one marked
	void mark(int start, int end) {
		removeAllHighlights();
		try {
			addHighlight(start, end, this);
		} catch (BadLocationException e) {
		}
	}

	@Override
	public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
		try {
			Rectangle r = c.modelToView2D(p0).getBounds().union(c.modelToView2D(p1).getBounds());
			g.setColor(color);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		} catch (BadLocationException e) {
		}
	}
}
