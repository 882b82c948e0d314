package com.brabeza;

import java.util.LinkedList;

// rows with a cell in a folder (resource) of the category
public class GroupFilter {
	public static LinkedList<Entry> parse(String category) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		criteria.add(new Entry(0, Operator.IN_CATEGORY, category, null, true));
		return criteria;
	}
}
