package com.brabeza;

import java.util.LinkedList;

// rows that finish in the current week of the year
public class WeekNumberAltFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(3, Operator.SAME_WEEK, null, null, true));
		return criteria;
	}
}
