package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.ResultRow;

/**
 * What the search-results page (view 7) shows: the hits, the category (mode), the column sorted on and the page.
 */
public class ViewState {
	private final Vector<ResultRow> results;
	private final int mode;
	private final int sortColumn;
	private final int page;

	public ViewState(Vector<ResultRow> results, int mode, int sortColumn) {
		this(results, mode, sortColumn, 1);
	}

	public ViewState(Vector<ResultRow> results, int mode, int sortColumn, int page) {
		this.results = results;
		this.mode = mode;
		this.sortColumn = sortColumn;
		this.page = page;
	}

	public Vector<ResultRow> getResults() {
		return results;
	}

	public int getMode() {
		return mode;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public int getPage() {
		return page;
	}
}
