package com.brabeza.ui;

import java.util.Calendar;

public class CalendarUtil {
	// start of the day, with monthStart also the first of the month;
	// set() only, as callers set the month just before (May 31 -> April gives April 1)
	public static void alignCalendar(Calendar calendar, boolean monthStart) {
		if (monthStart) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	// quarter 1..4 of a 0-based month
	public static int quarterOf(int month) {
		return month / 3 + 1;
	}
}
