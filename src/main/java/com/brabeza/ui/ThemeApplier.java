/*
 * Drags a frame by a strip: apply registers this handler for the strip's mouse and motion events,
 * a press records the point, and each drag moves the frame.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Lets the undecorated ribbon window be moved by dragging its title strip.
 */
public class ThemeApplier extends MouseAdapter {
	final JFrame frame;
	Point start;

	public ThemeApplier(JFrame frame) {
		this.frame = frame;
	}

	public void apply(Component strip) {
		strip.addMouseListener(this);
		strip.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		start = e.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point at = frame.getLocation();
		// Event points are relative to the strip, which moves with the frame, so the press point
		// stays fixed: pressed at (10, 5) and dragged to (14, 5), the frame moves 4 pixels right.
		frame.setLocation(at.x + e.getX() - start.x, at.y + e.getY() - start.y);
	}
}
