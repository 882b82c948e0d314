package com.brabeza.ui;

// the grid beside the report table (see DataTableModel): a cell shows the row's cell value, or is shaded, in the periods its row's dates meet
public class ColumnTableModel extends DataTableModel {
	private final ResultTableModel source;

	public ColumnTableModel(ResultTableModel source) {
		super(null);
		this.source = source;
	}

	@Override
	public int getRowCount() {
		return source.getRowCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = source.getValueAt(row, 5);
		return covers(source.ownerOf(row), column) ? (value != null ? value : "") : null;
	}
}
