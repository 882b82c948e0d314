/*
 * Checks that a TimeSpan keeps its Duration's Period as its unit and prints the amount to two
 * decimals, here 2.456 as 2.46, followed by localized text.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brabeza.Duration;
import com.brabeza.Period;
import com.brabeza.spv.ConfigUtil;

public class TimeSpanTest {
	@Test
	public void durationShownInItsUnitToTwoDecimals() {
		TimeSpan span = new TimeSpan(new Duration(2.456, Period.HOURS, null));
		assertEquals(Period.HOURS, span.unit);
		assertEquals("2.46" + ConfigUtil.getLocalizedString(""), span.toString());
		// A span given only a unit has no amount and prints as an empty string.
		assertEquals("", new TimeSpan(Period.DAYS).toString());
	}
}
