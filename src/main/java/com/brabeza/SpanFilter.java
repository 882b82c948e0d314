package com.brabeza;

import java.util.LinkedList;

// rows whose start lies before today
public class SpanFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(2, Operator.AT_MOST, -1L, null, true));
		return criteria;
	}
}
