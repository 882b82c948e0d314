package com.brabeza.ui;

import java.awt.event.MouseEvent;

import com.brabeza.DataRow;

// A view holding entry tables; its TableMouseHandler hands the tables' mouse on to it.
public interface TableHost {
	EntryTableModel getTableModel();

	DataTable getCurrentTable();

	// opens the row in the detail pane
	void applyFilter(DataRow row);

	boolean allowDrag(MouseEvent e);

	boolean showWaitCursor(MouseEvent e);

	boolean updateCursor(MouseEvent e);
}
