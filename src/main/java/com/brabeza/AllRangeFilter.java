package com.brabeza;

import java.util.LinkedList;

// rows that have a start and a finish date
public class AllRangeFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(2, Operator.HAS_VALUE, null, null, true));
		criteria.add(new Entry(3, Operator.HAS_VALUE, null, null, true));
		return criteria;
	}
}
