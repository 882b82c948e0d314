/*
 * Flattens the open document's rows into table lines. rebuild starts only from rows that are not a
 * child of any expandable row, and add walks them depth first, so an expanded row is followed by
 * its cells and then its children, each one level deeper. Three parallel vectors hold each line's
 * record, its owning DataRow and its level, and the same index refers to the same line in all
 * three. Expanded keys survive toggleExpanded but are cleared by load, along with the selection.
 * The selection is kept as the record object and its index is looked up again after every rebuild.
 */
package com.brabeza.ui;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Duration;

// the report page's rows: the document's outline, an expanded row followed by its cells and its children;
// columns id, name, start, finish, duration, cell value, key, level (1 = top) and whether the row has children
public class ResultTableModel extends AbstractTableModel {
	public static boolean bailOut;
	public static boolean flag;
	static final int[] widths = { 40, 250, 90, 90, 70, 70, 100, 40, 40 };
	// ColumnType kinds: 1 opens the row's details or the cell's folder, 4 the date in the calendar
	private static final int[] kinds = { 0, 1, 4, 4, 0, 0, 0, 0, 0 };

	private final ResultGrid grid;
	private final ColumnType[] columns = new ColumnType[widths.length];
	private AppSettings settings;
	private final Vector<Object> rows = new Vector<Object>();
	private final Vector<DataRow> owners = new Vector<DataRow>();
	private final Vector<Integer> levels = new Vector<Integer>();
	/**
	 * Keys of expanded rows; a key stays here across rebuilds and applies wherever that row
	 * appears.
	 */
	private final HashSet<Integer> expanded = new HashSet<Integer>();
	private Object current;

	public ResultTableModel(ResultGrid grid) {
		this.grid = grid;
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ColumnType(ColumnType.codes[i], i, widths[i], kinds[i]);
		}
	}

	public void load(AppSettings settings) {
		this.settings = settings;
		expanded.clear();
		current = null;
		rebuild();
	}

	private void rebuild() {
		rows.clear();
		owners.clear();
		levels.clear();
		if (settings != null) {
			// A row listed as a child of an expandable row is left out at the top: with A
			// expandable and B its child, the top shows only A, and B appears at level 2 after A's
			// cells once A's key is expanded.
			HashSet<DataRow> children = new HashSet<DataRow>();
			for (DataRow row : settings.getRows()) {
				if (row.isExpandable()) children.addAll(row.getChildren());
			}
			for (DataRow row : settings.getRows()) {
				if (!children.contains(row)) add(row, 1);
			}
		}
		fireTableDataChanged();
		grid.refreshOwner();
	}

	private void add(DataRow row, int level) {
		rows.add(row);
		owners.add(row);
		levels.add(level);
		// A collapsed row contributes only its own line; its cells and its children are left out
		// entirely.
		if (!expanded.contains(row.getKey())) return;
		for (CellValue cell : row.getCells()) {
			rows.add(cell);
			owners.add(row);
			levels.add(level + 1);
		}
		if (row.isExpandable()) {
			for (DataRow child : row.getChildren()) {
				add(child, level + 1);
			}
		}
	}

	public void toggleExpanded(Integer key) {
		// remove returns false when the key was absent, so a single call flips the state: an
		// absent key is added and a present one removed.
		if (!expanded.remove(key)) expanded.add(key);
		rebuild();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object record = rows.get(row);
		DataRow owner = owners.get(row);
		// The level column is answered first, for cell lines and row lines alike.
		if (column == 7) return levels.get(row);
		if (record instanceof CellValue) {
			CellValue cell = (CellValue) record;
			// A cell line fills only the name, the value, the id of its record and a false
			// has-children flag; every other column is null.
			return column == 1 ? cell.getRecord().getName() : column == 5 ? cell.getValue() : column == 6 ? cell.getRecord().getId() : column == 8 ? Boolean.FALSE : null;
		}
		switch (column) {
		// The owner's Duration is wrapped in a TimeSpan; a null duration stays null. A row line
		// has no cell value, so column 5 is null.
		case 4: return owner.get(4) != null ? new TimeSpan((Duration) owner.get(4)) : null;
		case 5: return null;
		case 6: return owner.getKey();
		case 8: return owner.isExpandable();
		default: return owner.get(column);
		}
	}

	public Object rowAt(int row) {
		return rows.get(row);
	}

	public ColumnType columnAt(int column) {
		return columns[column];
	}

	public ColumnInfo getColumnInfo(int column) {
		return new ColumnInfo(column, ColumnType.codes[column], column == 1 || column == 5 ? SwingConstants.LEFT : SwingConstants.CENTER);
	}

	public int levelOf(int row) {
		// Levels start at 1, so top rows give 0.
		return levels.get(row) - 1;
	}

	public int getIndentLevel(int row) {
		return levels.get(row) - 1;
	}

	// the icon of the name cell: 0 collapsed, 3 expanded, 2 a cell, 1 a flagged row without children or cells, -1 none
	public int getIconType(int row) {
		Object record = rows.get(row);
		if (record instanceof CellValue) return 2;
		DataRow dataRow = (DataRow) record;
		// A row that has cells but no children also gets the collapsed or expanded icon, since
		// expanding it shows its cells.
		if (dataRow.isExpandable() || !dataRow.getCells().isEmpty()) return expanded.contains(dataRow.getKey()) ? 3 : 0;
		return dataRow.getFlag() ? 1 : -1;
	}

	DataRow ownerOf(int row) {
		return owners.get(row);
	}

	public void select(Object row) {
		current = row;
	}

	public void selectIndex(int index) {
		// An index out of range leaves the current record unchanged.
		if (index > -1 && index < rows.size()) current = rows.get(index);
	}

	public int getIndex() {
		// Gives -1 when the current record is not among the lines, for example after the row that
		// owned it was collapsed.
		return rows.indexOf(current);
	}

	public DataRow getCurrent() {
		int index = getIndex();
		// For a cell line the owning row is returned, not the cell.
		return index > -1 ? owners.get(index) : null;
	}

	public Integer getSelectedKey() {
		DataRow row = getCurrent();
		return row != null ? row.getKey() : null;
	}

	public int indexOfKey(Integer key) {
		for (int i = 0; i < rows.size(); i++) {
			// Only row lines are matched, so the row's own line is found and never one of its
			// cells, which share the same owner.
			if (rows.get(i) instanceof DataRow && owners.get(i).getKey().equals(key)) return i;
		}
		return -1;
	}

	public DataRow next() {
		return step(1);
	}

	public DataRow previous() {
		return step(-1);
	}

	// selects the nearest row of the document in the direction
	private DataRow step(int direction) {
		// The search starts one line past the current index. With no current line getIndex is -1,
		// so next starts at 0, while previous stops at once and returns null. Cell lines are
		// skipped; if no row line lies in that direction, current stays as it was.
		for (int i = getIndex() + direction; i > -1 && i < rows.size(); i += direction) {
			if (rows.get(i) instanceof DataRow) {
				current = rows.get(i);
				break;
			}
		}
		return getCurrent();
	}
}
