package com.brabeza.ui;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Folder;

// the list page's rows: the folders it is handed, each followed (unless collapsed) by its cells, one a row of the document;
// columns id, name and value (the folder's number of rows, the cell's value). The selected record is the navigator's.
public class DataSet extends AbstractTableModel {
	public static boolean flag;
	public static boolean flowFlag;
	static final int[] widths = { 60, 250, 80 };

	private final ResultTable table;
	private AppSettings settings;
	private Vector<Integer> ids;
	private final Vector<Object> rows = new Vector<Object>();
	private final HashSet<Integer> collapsed = new HashSet<Integer>();
	private Object current;

	public DataSet(ResultTable table) {
		this.table = table;
	}

	public ColumnId getColumnId(int column) {
		return new ColumnId(ColumnId.columnNames[column], column, widths[column], column == 1 ? 1 : 0);
	}

	public void load(AppSettings settings, Vector<Integer> ids) {
		this.settings = settings;
		collapsed.clear();
		setRows(ids);
	}

	public void setRows(Vector<Integer> ids) {
		this.ids = ids;
		rows.clear();
		if (ids != null && settings != null) {
			for (Folder folder : settings.getFolders()) {
				if (!ids.contains(folder.getId())) continue;
				rows.add(folder);
				if (!collapsed.contains(folder.getId())) rows.addAll(SettingsPreparer.cellsOf(folder));
			}
		}
		fireTableDataChanged();
		table.focusSelectedRow();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return widths.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object record = rows.get(row);
		if (record instanceof Folder) {
			Folder folder = (Folder) record;
			return column == 0 ? folder.getId() : column == 1 ? folder.getName() : (Object) folder.getSize();
		}
		CellValue cell = (CellValue) record;
		return column == 2 ? cell.getValue() : SettingsPreparer.rowOf(cell).get(column);
	}

	public Object getRecord(int row) {
		return rows.get(row);
	}

	// a folder row's key; a cell row has none
	public Integer getRowKey(int row) {
		Object record = rows.get(row);
		return record instanceof Folder ? ((Folder) record).getId() : null;
	}

	// the icon of a folder row: shows or hides its cells
	public void deleteRecord(Integer key) {
		if (!collapsed.remove(key)) collapsed.add(key);
		setRows(ids);
	}

	// the navigator's select by index
	public void deleteRecord(int index) {
		if (index > -1 && index < rows.size()) current = rows.get(index);
	}

	public void selectRecord(Object record) {
		current = record;
	}

	public int getSelectedIndex() {
		return rows.indexOf(current);
	}

	public int getPosition() {
		return rows.indexOf(current);
	}

	public DataRow getCurrentRecord() {
		return current instanceof CellValue ? SettingsPreparer.rowOf((CellValue) current) : null;
	}

	public DataRow nextRecord() {
		return step(1);
	}

	public DataRow previousRecord() {
		return step(-1);
	}

	// selects the nearest cell row in the direction
	private DataRow step(int direction) {
		for (int i = getSelectedIndex() + direction; i > -1 && i < rows.size(); i += direction) {
			if (rows.get(i) instanceof CellValue) {
				current = rows.get(i);
				break;
			}
		}
		return getCurrentRecord();
	}
}
