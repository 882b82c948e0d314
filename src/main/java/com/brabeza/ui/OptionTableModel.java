package com.brabeza.ui;

import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Folder;

// the configuration page's rows: the document's folders; columns id, name, category, rating, number of rows,
// earliest start and latest finish of its rows, and the lists of its cells' values, its rows' ids and names
public class OptionTableModel extends AbstractTableModel {
	static final int[] widths = { 40, 150, 100, 60, 50, 90, 90, 100, 100, 200 };
	// 0 centred, 1 the folder link, 2 text, 3 figures
	private static final int[] types = { 0, 1, 2, 2, 3, 3, 3, 2, 2, 2 };
	private final Vector<Folder> folders = new Vector<Folder>();

	public NamedOption getOption(int column) {
		return new NamedOption(NamedOption.names[column], column, widths[column], types[column]);
	}

	public void setSettings(AppSettings settings) {
		SettingsPreparer.prepare(settings);
		folders.clear();
		folders.addAll(settings.getFolders());
		fireTableDataChanged();
	}

	public Folder getFolder(int row) {
		return folders.get(row);
	}

	@Override
	public int getRowCount() {
		return folders.size();
	}

	@Override
	public int getColumnCount() {
		return widths.length;
	}

	// the header of a column the saved layout restores
	@Override
	public String getColumnName(int column) {
		return NamedOption.names[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		Folder folder = folders.get(row);
		switch (column) {
		case 0: return folder.getId();
		case 1: return folder.getName();
		case 2: return folder.getCategory();
		case 3: return folder.getRating();
		case 4: return folder.getSize();
		}
		Date start = null;
		Date finish = null;
		LinkedList<Object> values = new LinkedList<Object>();
		for (CellValue cell : SettingsPreparer.cellsOf(folder)) {
			DataRow owner = SettingsPreparer.rowOf(cell);
			Date date = (Date) owner.get(2);
			if (date != null && (start == null || date.before(start))) start = date;
			date = (Date) owner.get(3);
			if (date != null && (finish == null || date.after(finish))) finish = date;
			values.add(column == 7 ? cell.getValue() : owner.get(column == 8 ? 0 : 1));
		}
		return column == 5 ? start : column == 6 ? finish : values;
	}
}
