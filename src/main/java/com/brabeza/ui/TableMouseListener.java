/*
 * Sends a click on one of the detail pane's tables to the Controller handler for that table,
 * chosen by the TableKind given at construction.
 */
package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A click on one of the detail pane's tables.
 */
public class TableMouseListener extends MouseAdapter {
	private final TableKind table;

	public TableMouseListener(TableKind table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (((JTable) e.getSource()).rowAtPoint(e.getPoint()) < 0) return; // below the last row
		// Each TableKind constant has its own handler, and the whole mouse event is passed on.
		switch (table) {
		case TABLE_RESOURCES:
			Controller.handleResourceClick(e);
			break;
		case TABLE_PREDECESSORS:
			Controller.handlePredecessorTableClick(e);
			break;
		case TABLE_CRITICAL_PREDECESSORS:
			Controller.handleCriticalTableClick(e);
			break;
		case TABLE_SUCCESSORS:
			Controller.handleSuccessorTableClick(e);
			break;
		}
	}
}
