package com.brabeza;

import java.util.LinkedList;

// rows whose finish lies before today
public class SpanAltFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(3, Operator.AT_MOST, -1L, null, true));
		return criteria;
	}
}
