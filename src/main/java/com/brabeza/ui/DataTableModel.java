package com.brabeza.ui;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Folder;

// the grid beside the list table: a column per period from the document's start to its end, the period being a year,
// quarter, month, week or day by zoom level 0..4; a cell shows the row's value in the periods its rows' dates meet
public class DataTableModel extends AbstractTableModel {
	static final int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH };
	private static final int[] amounts = { 1, 3, 1, 1, 1 };

	private final DataSet source;
	private AppSettings settings;
	private Vector<Date> bounds = new Vector<Date>();
	private final Vector<ColumnInfo> columns = new Vector<ColumnInfo>();

	public DataTableModel(DataSet source) {
		this.source = source;
	}

	// the bounds of the periods of the zoom level that cover the document's dates
	static Vector<Date> periods(AppSettings settings, int level) {
		Vector<Date> bounds = new Vector<Date>();
		if (settings == null) return bounds;
		Date start = settings.getStartDate(), end = settings.getEndDate();
		if (start == null || end == null) return bounds;
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(settings.getFirstDayOfWeek());
		calendar.setTime(start);
		// the first period starts at the boundary of its level: the first of the year, quarter or month, the week's first day or the day
		if (level < 2) calendar.set(Calendar.MONTH, level == 0 ? Calendar.JANUARY : CalendarUtil.quarterOf(calendar.get(Calendar.MONTH)) * 3 - 3);
		if (level == 3) calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
		CalendarUtil.alignCalendar(calendar, level < 3);
		bounds.add(calendar.getTime());
		while (!calendar.getTime().after(end)) {
			calendar.add(fields[level], amounts[level]);
			bounds.add(calendar.getTime());
		}
		return bounds;
	}

	public void load(AppSettings settings) {
		this.settings = settings;
		fireTableDataChanged();
	}

	public void updateColumns(int level) {
		bounds = periods(settings, level);
		columns.clear();
		for (int i = 0; i + 1 < bounds.size(); i++) {
			columns.add(new ColumnInfo(i, bounds.get(i), SwingConstants.CENTER));
		}
		fireTableDataChanged();
	}

	public ColumnInfo getColumnInfo(int column) {
		return columns.get(column);
	}

	public void refresh() {
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return source.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object record = source.getRecord(row);
		List<CellValue> cells = record instanceof Folder ? SettingsPreparer.cellsOf((Folder) record) : Collections.singletonList((CellValue) record);
		for (CellValue cell : cells) {
			if (covers(SettingsPreparer.rowOf(cell), column)) return source.getValueAt(row, 2);
		}
		return null;
	}

	// whether the row's start and finish meet the column's period
	boolean covers(DataRow row, int column) {
		Date start = (Date) row.get(2);
		Date finish = (Date) row.get(3);
		return start != null && finish != null && start.before(bounds.get(column + 1)) && !finish.before(bounds.get(column));
	}
}
