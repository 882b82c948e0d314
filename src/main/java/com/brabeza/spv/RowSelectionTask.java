package com.brabeza.spv;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

// Selects a row of a page's grid, on the Swing thread, once the navigation or scrolling that chose it is done.
public class RowSelectionTask extends TimerTask {
	private final Bootstrap view;
	private final int viewRow;

	public RowSelectionTask(Bootstrap view, int viewRow) {
		this.view = view;
		this.viewRow = viewRow;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> {
			if (viewRow >= 0 && viewRow < view.getTable().getRowCount()) {
				view.getTable().changeSelection(viewRow, view.getTable().convertColumnIndexToView(1), false, false);
			}
		});
		cancel();
	}
}
