package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

// Strip between the ribbon groups and the view area, painted by its owner.
class TabBarBackgroundPanel extends JPanel {
	final RibbonBar owner;

	TabBarBackgroundPanel(RibbonBar owner) {
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g) {
		owner.paintTabBarBackground(g);
	}
}
