package com.brabeza.ui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

// Title strip of the ribbon bar: painted by its owner; a double click maximises or restores the window.
class TabsBackgroundPanel extends JPanel {
	final RibbonBar owner;

	TabsBackgroundPanel(RibbonBar owner) {
		this.owner = owner;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				owner.handleTitleMouse(e);
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		owner.paintTabsBackground(g);
	}
}
