/*
 * Paints a white-to-grey vertical gradient behind the button while the mouse is over it and it is
 * enabled, then lets the normal button painting draw on top.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

// Flat ribbon button, highlighted while the mouse is over it.
public class RibbonButton extends JButton {
	public RibbonButton() {
		setRolloverEnabled(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (getModel().isRollover() && isEnabled()) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(226, 229, 233)));
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
