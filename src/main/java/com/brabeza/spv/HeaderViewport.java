package com.brabeza.spv;

import java.awt.Dimension;

import javax.swing.JViewport;

// The viewport of a page's column header: as high as the timeline ruler beside it, so the rows of both panes line up.
public class HeaderViewport extends JViewport {
	private final Bootstrap view;

	public HeaderViewport(Bootstrap view) {
		this.view = view;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (view.getTimelineRuler() != null) {
			size.height = Math.max(size.height, view.getTimelineRuler().getPreferredSize().height);
		}
		return size;
	}
}
