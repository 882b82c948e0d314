package com.brabeza;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.Predicate;

// one filter criterion: the row's value in column field, tested by the operator against value/value2; include false
// keeps the rows that fail the test. A Long bound is an offset in milliseconds from the start of the current day.
public class Entry implements Predicate<DataRow> {
	private final int field;
	private final Operator operator;
	private final Object value;
	private final Object value2;
	private final boolean include;

	public Entry(int field, Operator operator, Object value, Object value2, boolean include) {
		this.field = field;
		this.operator = operator;
		this.value = value;
		this.value2 = value2;
		this.include = include;
	}

	@Override
	public boolean test(DataRow row) {
		Object v = row.getValue(field);
		Object from = bound(value);
		boolean result;
		switch (operator) {
		case EQUALS: result = value.equals(v); break;
		case AT_MOST: result = v != null && compare(v, from) <= 0; break;
		case AT_LEAST: result = v != null && compare(v, from) >= 0; break;
		case IS_WITHIN: result = v != null && compare(v, from) >= 0 && compare(v, bound(value2)) <= 0; break;
		// in progress during the period: starts (column 2) before its end, finishes (column 3) after its start
		case OVERLAPS: result = row.getValue(2) != null && row.getValue(3) != null
				&& compare(row.getValue(2), bound(value2)) <= 0 && compare(row.getValue(3), from) >= 0; break;
		case SAME_WEEK: result = v != null && week((Date) v) == week(new Date()); break;
		case HAS_VALUE: result = v != null; break;
		case HAS_CELLS: result = !row.getCells().isEmpty(); break;
		case IN_CATEGORY:
		case IN_FOLDERS:
			result = false;
			for (CellValue cell : row.getCells()) {
				Folder folder = cell.getRecord();
				result |= operator == Operator.IN_CATEGORY ? value.equals(folder.getCategory()) : ((Collection<?>) value).contains(folder.getId());
			}
			break;
		case IS_FILE: result = row.isFile(); break;
		default: result = true;
		}
		return result == include;
	}

	@SuppressWarnings("unchecked")
	private static int compare(Object a, Object b) {
		return ((Comparable<Object>) a).compareTo(b);
	}

	private static Object bound(Object v) {
		return v instanceof Long ? new Date(startOfToday() + (Long) v) : v;
	}

	static long startOfToday() {
		GregorianCalendar day = new GregorianCalendar();
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	// the week of year with its year, as one number
	private static int week(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.getWeekYear() * 100 + c.get(Calendar.WEEK_OF_YEAR);
	}

	// names the criterion in the document's filter strings (AppSettings.toFilterString)
	@Override
	public String toString() {
		return field + " " + operator + " " + value + " " + value2 + " " + include;
	}
}
