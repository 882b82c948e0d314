/*
 * Checks that DateFormats.formatCurrent uses the stored date pattern, and that formatAll gives 20
 * variants whose DD_MM_YYYY and YYYY_MM_DD entries use the stored separator.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DateFormatsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void datesFollowTheStoredPatternAndSeparator() {
		// Each test gets its own temporary root as the settings folder, and it is set before init.
		Settings.dir = tmp.getRoot();
		Settings.init();
		Settings.getDateFormat().setValue("dd.MM.yyyy");
		Date d = new GregorianCalendar(2024, Calendar.FEBRUARY, 3).getTime();
		// Calendar months count from zero, so month index 1, day 3 formats under dd.MM.yyyy with a
		// zero-padded day 03 and month 02.
		assertEquals("03.02.2024", DateFormats.formatCurrent(d));
		Settings.getSeparator().setValue("/");
		// formatAll takes the stored format value and is called after the separator change. The
		// check reads only the two variants picked by their index constants.
		Vector<String> all = DateFormats.formatAll(d, Settings.getFormat().getValue());
		assertEquals(20, all.size());
		assertTrue(all.get(DateFormats.DD_MM_YYYY_ID).contains("/"));
		assertTrue(all.get(DateFormats.YYYY_MM_DD_ID).contains("/"));
	}
}
