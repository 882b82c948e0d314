/*
 * Checks that a TimeScale starting on 1 October 2024 at 10 units per day places 1 November at 310
 * and maps 310 back to that exact date.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

public class TimeScaleTest {
    @Test
    public void mapsDatesToWholeDaysAcrossSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        // Berlin leaves summer time on 27 October, so the 31 days hold 745 hours; dividing raw
        // milliseconds would give 310.4. Restoring the JVM-wide default zone keeps other tests
        // unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            TimeScale scale = new TimeScale(new GregorianCalendar(2024, 9, 1).getTime(), 10.0f);
            Date nov1 = new GregorianCalendar(2024, 10, 1).getTime();
            assertEquals(310.0f, scale.positionOf(nov1), 0.001f);
            assertEquals(nov1, scale.dateAt(310.0f));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
