package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

// rows in progress during a period given relative to today: the period moves on with the current day
public class RelativeDateRangeFilter {
	public static LinkedList<Entry> create(Date from, Date to) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		long today = Entry.startOfToday();
		criteria.add(new Entry(0, Operator.OVERLAPS, from.getTime() - today, to.getTime() - today, true));
		return criteria;
	}
}
