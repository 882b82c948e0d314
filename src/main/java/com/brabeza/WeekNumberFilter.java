package com.brabeza;

import java.util.LinkedList;

// rows that start in the current week of the year
public class WeekNumberFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(2, Operator.SAME_WEEK, null, null, true));
		return criteria;
	}
}
