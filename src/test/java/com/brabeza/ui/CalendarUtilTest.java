/*
 * Tests CalendarUtil.alignCalendar: with false it must truncate to midnight of the day, and with
 * true to the first of the month. Also tests quarterOf, which takes zero-based Calendar month
 * constants and must give quarters 1 to 4.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarUtilTest {
	@Test
	public void truncatesToDayAndMonthStartAfterMonthSetOnA31st() {
		GregorianCalendar c = new GregorianCalendar(2023, Calendar.MAY, 31, 10, 30, 15);
		CalendarUtil.alignCalendar(c, false);
		assertEquals(new GregorianCalendar(2023, Calendar.MAY, 31).getTime(), c.getTime());
		// April has 30 days, so a lenient calendar that still holds day 31 would resolve to the
		// first of the next month once its fields are recomputed. Expecting the first of April
		// therefore requires alignCalendar to set the day before that recomputation.
		c.set(Calendar.MONTH, Calendar.APRIL);
		CalendarUtil.alignCalendar(c, true);
		assertEquals(new GregorianCalendar(2023, Calendar.APRIL, 1).getTime(), c.getTime());
	}

	@Test
	public void quartersAreOneToFour() {
		// Calendar months count from zero, so the results fit month / 3 + 1: MARCH is 2 and gives
		// 1, APRIL is 3 and gives 2, DECEMBER is 11 and gives 4.
		assertEquals(1, CalendarUtil.quarterOf(Calendar.JANUARY));
		assertEquals(1, CalendarUtil.quarterOf(Calendar.MARCH));
		assertEquals(2, CalendarUtil.quarterOf(Calendar.APRIL));
		assertEquals(4, CalendarUtil.quarterOf(Calendar.DECEMBER));
	}
}
