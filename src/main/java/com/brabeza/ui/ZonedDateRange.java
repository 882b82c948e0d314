/*
 * Keeps a start and an end Calendar, each reset to the current moment in the class's zone by its
 * own refresh call.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.TimeZone;

public class ZonedDateRange {
	private final static String zoneId = "";
    TimeZone zone = TimeZone.getTimeZone(zoneId);
    
	Calendar startDate;
	Calendar endDate;
	
	public void refreshStart() {
		startDate = Calendar.getInstance(zone); 
	}
	public void refreshEnd() {
		endDate = Calendar.getInstance(zone); 
	}
}
