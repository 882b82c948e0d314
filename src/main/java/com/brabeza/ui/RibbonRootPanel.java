package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

// Content of a ribbon popup window; its owner paints the frame around it.
class RibbonRootPanel extends JPanel {
	final RibbonDropdownPopup owner;

	RibbonRootPanel(RibbonDropdownPopup owner) {
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g) {
		owner.paintFrame(g);
	}
}
