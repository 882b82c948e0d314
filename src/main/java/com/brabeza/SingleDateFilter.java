/*
 * Makes a single OVERLAPS criterion on column 0 that spans the whole day of the given date.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

// rows in progress on the day of date
public class SingleDateFilter {
	public static LinkedList<Entry> create(Date date) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		GregorianCalendar end = new GregorianCalendar();
		end.setTime(date);
		end.add(Calendar.DAY_OF_YEAR, 1);
		// Adding a day and then taking off one second keeps the end inside the day: a date at
		// 00:00:00 gets an end of 23:59:59 on that same day.
		end.add(Calendar.SECOND, -1);
		criteria.add(new Entry(0, Operator.OVERLAPS, date, end.getTime(), true));
		return criteria;
	}
}
