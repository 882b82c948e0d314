/*
 * Converts between dates and horizontal positions at scale pixels per day from origin. Both
 * directions count in local wall-clock time, so a day keeps its width across time-zone offset
 * changes.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

// Maps dates to x positions: x = days since origin * pixels per day, days counted in local time.
public class TimeScale {
    private static final long DAY = 24 * 3600 * 1000;
    private Date origin;
    private float scale;

    public TimeScale(Date origin, float scale) {
        update(origin, scale);
    }

    public void update(Date origin, float scale) {
        this.origin = origin;
        this.scale = scale;
    }

    public float positionOf(Date date) {
        // For example, an origin and a date two local days apart at scale 20 give 40; an earlier
        // date gives a negative position.
        return (float) ((double) (localTime(date) - localTime(origin)) / DAY * scale);
    }

    public float xAt(Date date) {
        return positionOf(date);
    }

    public Date dateAt(float x) {
        long ms = Math.round((double) x / scale * DAY);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(origin);
        // floorDiv and floorMod split a negative offset into an earlier whole day plus a
        // non-negative remainder. At scale 20, x -10 is -12 hours, which gives day -1 plus 12
        // hours; adding whole days through the calendar keeps the local time of day.
        calendar.add(Calendar.DATE, (int) Math.floorDiv(ms, DAY));
        calendar.add(Calendar.MILLISECOND, (int) Math.floorMod(ms, DAY));
        return calendar.getTime();
    }

    private static long localTime(Date date) {
        return date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
    }
}
