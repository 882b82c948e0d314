package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

// rows whose whole span, start to finish, lies in [from, to]
public class DateSpanFilter {
	public static LinkedList<Entry> create(Date from, Date to) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(2, Operator.AT_LEAST, from, null, true));
		criteria.add(new Entry(3, Operator.AT_MOST, to, null, true));
		return criteria;
	}
}
