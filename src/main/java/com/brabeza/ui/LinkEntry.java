package com.brabeza.ui;

/**
 * A link of the search-results page: its target (href) and where it stands in the page's text.
 */
public class LinkEntry {
	private final String target;
	private final int start;
	private final int end;

	public LinkEntry(String target, int start, int end) {
		this.target = target;
		this.start = start;
		this.end = end;
	}

	public String getTarget() {
		return target;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
