/*
 * Holds one tick of a date axis: the date it marks, the format that labels it and its position
 * along the axis. All three are fixed at construction and only read back.
 */
package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

// A labelled tick on a date axis.
public class DateTick {
    private final Date date;
    private final SimpleDateFormat format;
    private final float position;

    public DateTick(Date date, SimpleDateFormat format, float position) {
        this.date = date;
        this.format = format;
        this.position = position;
    }

    public Date getDate() {
        return date;
    }

    public SimpleDateFormat getFormat() {
        return format;
    }

    public float getPosition() {
        return position;
    }
}
