package com.brabeza.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ChildList;
import com.brabeza.ChildNode;
import com.brabeza.DataRow;

/**
 * The detail pane's predecessors: the rows the current row links to (column 9). Columns: shown id, name,
 * total float; column 3 (not shown) holds the unique id a click selects.
 */
public class PredecessorTableModel extends AbstractTableModel {
	private final Vector<Object[]> rows = new Vector<Object[]>();

	public PredecessorTableModel(Controller controller) {
		addTableModelListener(controller);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	// the titles are hidden strings
	@Override
	public String getColumnName(int column) {
		return "";
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	public void setActivity(DataRow activity) {
		rows.clear();
		ChildList links = null == activity ? null : (ChildList) activity.get(9);
		if (null != links) {
			for (ChildNode node : links.getNodes()) {
				DataRow row = node.getRow();
				if (accepts(row)) rows.add(new Object[] { row.get(0), row.get(1), row.get(5), row.getId() });
			}
		}
		fireTableDataChanged();
	}

	boolean accepts(DataRow row) {
		return true;
	}
}
