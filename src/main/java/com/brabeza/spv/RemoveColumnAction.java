package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.DataTable;

// Takes the clicked column out of a page's grid (the header menu's other column item).
public class RemoveColumnAction extends AbstractAction {
	private final Bootstrap view;
	private final int columnId;

	public RemoveColumnAction(Bootstrap view, String title, int columnId) {
		super(title);
		this.view = view;
		this.columnId = columnId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DataTable table = view.getTable();
		int viewColumn = table.convertColumnIndexToView(columnId);
		if (viewColumn < 0) {
			return;
		}
		table.removeColumn(table.getColumnModel().getColumn(viewColumn));
		Bootstrap.fireChanged(view);
	}
}
