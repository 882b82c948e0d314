/*
 * Opens the column chooser for the page's columns. On a confirmed choice below index 230, it
 * appends that column, moves it to the clicked place and reports the change.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.ui.ColumnChooserDialog;
import com.brabeza.ui.DataTable;

// Inserts a column the user picks at the clicked place of a page's grid.
public class InsertColumnAction extends AbstractAction {
	private final Bootstrap view;
	private final int viewColumn;

	public InsertColumnAction(Bootstrap view, String title, int viewColumn) {
		super(title);
		this.view = view;
		this.viewColumn = viewColumn;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DataTable table = view.getTable();
		ColumnChooserDialog.show(Bootstrap.columnLookupOf(view), new LinkedList<String>());
		if (ColumnChooserDialog.result != 1 || ColumnChooserDialog.selectedIndex >= 230) {
			return;
		}
		table.addColumn2(Bootstrap.columnOf(view, ColumnChooserDialog.selectedIndex));
		// addColumn2 appends the column at the end, and this line moves it to viewColumn, limited
		// to the last index; viewColumn 9 on a six-column table lands at 5.
		table.moveColumn(table.getColumnCount() - 1, Math.min(viewColumn, table.getColumnCount() - 1));
		Bootstrap.fireChanged(view);
	}
}
