package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

// rows whose date in column field (2 start, 3 finish) lies in [from, to]
public class DateFieldFilter {
	public static LinkedList<Entry> create(int field, Date from, Date to) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(field, Operator.IS_WITHIN, from, to, true));
		return criteria;
	}
}
