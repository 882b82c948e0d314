package com.brabeza.spv;

import java.util.Date;

import com.brabeza.AppSettings;

/**
 * The dates the loaded document spans: earliest start to latest finish.
 */
public class DateRange implements Displayable {
	private static Date start;
	private static Date end;

	@Override
	public void update(AppSettings document) {
		start = document.getStartDate();
		end = document.getEndDate();
	}

	public static Date getStart() {
		return start;
	}

	public static Date getEnd() {
		return end;
	}
}
