package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

// Face of a ribbon drop-down button; its owner paints the hover highlight.
class RibbonHoverPanel extends JPanel {
	final RibbonDropdownPopup owner;

	RibbonHoverPanel(RibbonDropdownPopup owner) {
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g) {
		owner.paintBackground(g);
	}
}
