package com.brabeza.ui;

import java.util.Date;

// The data of the calendar preview (view 6): the date it opens at and the length of its period.
public class CalendarPeriod {
	final Date date;
	final DatePart scale;

	public CalendarPeriod(Date date, DatePart scale) {
		this.date = date;
		this.scale = scale;
	}
}
