/*
 * Tracks an index into a row list: the list given to the constructor or, when that is null, the
 * open document's rows, fetched again on every call. The index starts at -1, meaning no current
 * row. next and previous move it by one without leaving the list's bounds, and getCurrent returns
 * null for any index outside the list.
 */
package com.brabeza.ui;

import java.util.List;

import com.brabeza.DataRow;
import com.brabeza.spv.AppFrameBase;

// Steps through a list of rows (null: the open document's rows); the detail pane shows its current row.
public class RowTracker implements RecordNavigator {
	private final List<DataRow> list;
	private int index = -1;

	public RowTracker(List<DataRow> rows) {
		list = rows;
	}

	private List<DataRow> rows() {
		return list != null ? list : AppFrameBase.getDocument().getRows();
	}

	@Override
	public void setCurrent(Object row) {
		index = rows().indexOf(row);
	}

	@Override
	public void setCurrentIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCurrentIndex() {
		return index;
	}

	@Override
	public DataRow getCurrent() {
		return index >= 0 && index < rows().size() ? rows().get(index) : null;
	}

	@Override
	public DataRow next() {
		// From -1, next moves to the first row; at the last row the index stays put and the same
		// row is returned again.
		if (index < rows().size() - 1) index++;
		return getCurrent();
	}

	@Override
	public DataRow previous() {
		if (index > 0) index--;
		return getCurrent();
	}

	@Override
	public boolean canNavigate() {
		return rows().size() > 1;
	}
}
