package com.brabeza.spv;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

// The grid and the timeline share one vertical scroll bar: the timeline is repainted as it moves.
public class ScrollSyncListener implements AdjustmentListener {
	private final Bootstrap view;

	public ScrollSyncListener(Bootstrap view) {
		this.view = view;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (view.getRowTable() != null) {
			view.getRowTable().repaint();
		}
	}
}
