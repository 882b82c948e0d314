/*
 * Checks TimelineModel's zoom limits and the range a level-3 model derives from a single date.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;

public class TimelineModelTest {
    @Test
    public void zoomStaysWithinLevelsZeroToFour() {
        TimelineModel model = new TimelineModel(0);
        // Decreasing at level 0 leaves the level at 0.
        model.decrease();
        assertEquals(0, model.getLevel());
        // Six increases from level 0 stop at 4.
        for (int i = 0; i < 6; i++)
            model.increase();
        assertEquals(4, model.getLevel());
    }

    @Test
    public void quarterRangeFromThe31st() {
        TimelineModel model = new TimelineModel(3);
        Date may31 = new GregorianCalendar(2023, 4, 31).getTime();
        // Months are zero-based, so 4 is May; the 31st is a day that many months lack.
        model.setRange(may31, may31);
        // With start and end on the same day, level 3 widens the scale to begin on 1 January 2023.
        assertEquals(new GregorianCalendar(2023, 0, 1).getTime(), model.getTimeScale().dateAt(0));
        // The end is the last millisecond of 2023, one before the next year begins.
        assertEquals(new GregorianCalendar(2024, 0, 1).getTimeInMillis() - 1, model.getEndDate().getTime());
    }
}
