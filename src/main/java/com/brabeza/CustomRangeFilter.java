/*
 * Builds a single criterion, IS_ANY_VALUE on column 0, which Entry's default case passes for every
 * row.
 */
package com.brabeza;

import java.util.LinkedList;

// the custom range: every row
public class CustomRangeFilter {
	public static LinkedList<Entry> create() {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(0, Operator.IS_ANY_VALUE, null, null, true));
		return criteria;
	}
}
