package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.brabeza.spv.AppFrameBase;

// Mouse of a TableHost's tables: the cursor over link columns, and a click in option mode opens the row's details.
public class TableMouseHandler extends MouseAdapter {
	private final TableHost host;

	public TableMouseHandler(TableHost host) {
		this.host = host;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		host.updateCursor(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		host.allowDrag(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		host.showWaitCursor(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = host.getCurrentTable().rowAtPoint(e.getPoint());
		if (row >= 0 && AppFrameBase.isModifierActive(e)) {
			host.applyFilter(host.getTableModel().entryForRow(row));
		}
	}
}
