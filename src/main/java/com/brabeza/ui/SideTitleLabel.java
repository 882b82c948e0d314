package com.brabeza.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

// Caption of the narrow side strip of the ribbon bar: the text runs upwards, centred.
class SideTitleLabel extends JLabel {
	SideTitleLabel(RibbonBar owner) {
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(getFont());
		g2.setColor(getForeground());
		FontMetrics fm = g2.getFontMetrics();
		g2.rotate(-Math.PI / 2);
		g2.drawString(getText(), -(getHeight() + fm.stringWidth(getText())) / 2, (getWidth() + fm.getAscent() - fm.getDescent()) / 2);
		g2.dispose();
	}
}
