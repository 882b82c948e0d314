/*
 * The constructor puts an empty border of EDGE pixels on the root pane and listens there for mouse
 * moves, presses and drags. mouseMoved records which edges the pointer is over and sets the
 * cursor. mousePressed stores the screen point and frame size, and mouseDragged resizes from those
 * two.
 */
package com.brabeza.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Lets the undecorated ribbon window be resized by dragging its right and bottom edges.
 */
public class FrameWatcher extends MouseAdapter {
	static final int EDGE = 4;
	final JFrame frame;
	int edges;
	Point start;
	Dimension size;

	public FrameWatcher(JFrame frame) {
		this.frame = frame;
		JRootPane root = frame.getRootPane();
		root.setBorder(BorderFactory.createEmptyBorder(EDGE, EDGE, EDGE, EDGE));
		root.addMouseListener(this);
		root.addMouseMotionListener(this);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Bit 1 is the right edge and bit 2 the bottom, so 3 is the corner; on a 400-pixel-wide
		// frame, x 397 sets bit 1, and the value indexes cursors.
		edges = (e.getX() >= frame.getWidth() - EDGE ? 1 : 0) | (e.getY() >= frame.getHeight() - EDGE ? 2 : 0);
		int[] cursors = { Cursor.DEFAULT_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR };
		frame.setCursor(Cursor.getPredefinedCursor(cursors[edges]));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		start = e.getLocationOnScreen();
		size = frame.getSize();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (edges == 0) return;
		Point at = e.getLocationOnScreen();
		// Width and height grow by the pointer's screen travel since the press, only along the
		// edges found when moving.
		int width = (edges & 1) != 0 ? size.width + at.x - start.x : size.width;
		int height = (edges & 2) != 0 ? size.height + at.y - start.y : size.height;
		// Clamping to the minimum size stops a drag past the start from shrinking the frame
		// further.
		frame.setSize(Math.max(width, frame.getMinimumSize().width), Math.max(height, frame.getMinimumSize().height));
		frame.validate();
	}
}
