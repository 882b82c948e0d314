package com.brabeza.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// the list table's cells: in the name column a folder row shows the icon that shows or hides its cells, a cell row is indented
public class ResultCellRenderer extends DefaultTableCellRenderer {
	public static final ImageIcon toggleIcon = RowCellRenderer.collapsedIcon;
	private final DataSet model;

	public ResultCellRenderer(DataSet model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean nameColumn = table.convertColumnIndexToModel(column) == 1;
		boolean folder = model.getRowKey(row) != null;
		setIcon(nameColumn && folder ? toggleIcon : null);
		setBorder(BorderFactory.createEmptyBorder(0, nameColumn && !folder ? 15 : 0, 0, 0));
		return this;
	}
}
