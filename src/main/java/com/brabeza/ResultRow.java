package com.brabeza;

import java.util.Vector;

// one search hit: the item, the column it was found in and the terms searched for
public class ResultRow {
	private final ResultItem item;
	private final int[] columns;
	private final Vector<Object> terms;

	public ResultRow(ResultItem item, int[] columns, Vector<Object> terms) {
		this.item = item;
		this.columns = columns;
		this.terms = terms;
	}

	public ResultItem getItem() {
		return item;
	}

	public int[] getColumns() {
		return columns;
	}

	public Vector<Object> getTerms() {
		return terms;
	}
}
