/*
 * Builds the report page as a horizontal split: the result grid in one scroll pane, and a
 * row-header table with a column header in the other, both moved by one vertical scroll bar. init
 * must run before any other method, because every component field starts null and is assigned only
 * there. update loads the settings into the row-header table's model and then into the grid's
 * model; refresh re-applies the fixed zoom level to the row headers and the column header.
 * Select-all and copy go to whichever table has selected rows, with the grid preferred.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonTab;

/**
 * The report page: the document's outline in a tree-like table, with the month grid of its rows beside it.
 */
public class ReportWindow implements RibbonComponent, RibbonTab, Displayable {
	// the zoom level of the grid (months)
	private static final int level = 2;

	private ResultGrid table = null;
	private CopyTable rowHeaderTable = null;
	private ColumnHeader columnHeader = null;
	private ResultTableModel tableModel = null;
	private JSplitPane splitPane = null;

	public void init() {
		table = new ResultGrid(this);
		tableModel = (ResultTableModel) table.getModel();
		JScrollPane tablePane = new JScrollPane(table);
		// Hidden here because the header pane below takes over this pane's vertical scroll bar, so
		// the one visible bar sits on the header side.
		tablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		rowHeaderTable = new CopyTable(this);
		// The row-header table gets no header of its own; the header pane's column header is built
		// from the grid's header instead.
		rowHeaderTable.setTableHeader(null);
		JPanel rowPanel = new JPanel(new BorderLayout());
		rowPanel.add(rowHeaderTable, BorderLayout.CENTER);
		JScrollPane headerPane = new JScrollPane(rowPanel);
		columnHeader = new ColumnHeader(table.getTableHeader());
		headerPane.setColumnHeaderView(columnHeader);
		// share the vertical scroll bar so both sides scroll together
		headerPane.setVerticalScrollBar(tablePane.getVerticalScrollBar());

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, headerPane);
		// A weight of 0.5 divides any extra width equally between the two panes when the split
		// pane grows.
		splitPane.setResizeWeight(0.5);
	}

	// the grid follows the table's rows
	public void refresh() {
		// Both calls receive the same constant level, so the row headers and the column header
		// stay on one zoom; the grid itself is not changed here.
		rowHeaderTable.rebuildColumns(level);
		columnHeader.applyZoom(level);
	}

	public ResultTableModel getTableModel() {
		return tableModel;
	}

	public JTable getTable() {
		return table;
	}

	public CopyTable getRowHeaderTable() {
		return rowHeaderTable;
	}

	/**
	 * Select-all goes to the row-header table only when it alone has a selection; otherwise,
	 * including when neither table has a selection, the grid selects all.
	 */
	@Override
	public void selectAll() {
		(table.getSelectedRowCount() == 0 && rowHeaderTable.getSelectedRowCount() > 0 ? rowHeaderTable : table).selectAll();
	}

	@Override
	public void copySelection() {
		// The grid wins when both tables have selected rows; with nothing selected on either side,
		// nothing is copied.
		if (table.getSelectedRowCount() > 0) {
			table.copySelection();
		} else if (rowHeaderTable.getSelectedRowCount() > 0) {
			rowHeaderTable.copySelection();
		}
	}

	@Override
	public void update(AppSettings settings) throws OutOfMemoryError, Exception {
		((ColumnTableModel) rowHeaderTable.getModel()).load(settings);
		tableModel.load(settings);
	}

	@Override
	public int getViewId() {
		return 3;
	}

	@Override
	public JComponent getComponent() {
		return splitPane;
	}

	@Override
	public ColumnLookup getColumnLookup() {
		return null;
	}

	@Override
	public void selectEntry(DataRow row) {
	}
}
