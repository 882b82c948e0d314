package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

// rows in progress at some time in [from, to]
public class DateRangeFilter {
	public static LinkedList<Entry> create(Date from, Date to) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(0, Operator.OVERLAPS, from, to, true));
		return criteria;
	}
}
