package com.brabeza.spv;

import java.util.Date;

// A span of dates: the one the page's timeline shows.
public class TimeWindow {
	private Date start;
	private Date end;

	public TimeWindow(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	public Date getStartDate() {
		return start;
	}

	public Date getEndDate() {
		return end;
	}

	public void clear() {
		start = null;
		end = null;
	}
}
