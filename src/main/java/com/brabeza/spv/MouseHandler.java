package com.brabeza.spv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import com.brabeza.ui.CellActions;
import com.brabeza.ui.DataTable;
import com.brabeza.ui.EntryTableModel;
import com.brabeza.ui.Settings;

// The mouse on a page's grid and its header: the context menu, a click on a row (in option mode the action of
// the cell's column, else expanding or collapsing a group by its name), and the column layout kept after a header drag.
public class MouseHandler extends MouseAdapter {
	private final Bootstrap view;
	private String searchText;

	public MouseHandler(Bootstrap view) {
		this.view = view;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			view.showContextMenu(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			view.showContextMenu(e);
		} else if (!view.handleMouseRelease(e) && e.getSource() instanceof JTableHeader && !Settings.getColumnLayoutState().isEnabled()) {
			view.saveColumnLayout(false);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		view.handleMouseDrag(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		DataTable table = view.getTable();
		if (e.getSource() != table || e.isPopupTrigger()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (row < 0 || column < 0) {
			return;
		}
		EntryTableModel model = view.getModel();
		if (AppFrameBase.isModifierActive(e)) {
			CellActions.copyCellValue(model, model.rowAt(row), table.convertColumnIndexToModel(column), view, searchText);
		} else if (CellActions.handleCellClick(model, table, row, column)) {
			view.selectEntry(model.entryAt(model.rowAt(row)));
		}
	}
}
