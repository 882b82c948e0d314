/*
 * Keeps a zoom level and a date range, and on each change pads the range outward to that level's
 * period boundaries and sets a pixel-per-day scale. setRange, setDuration, increase and decrease
 * all end in update, which recomputes endDate and the scale and pushes the padded start and scale
 * into the TimeScale.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// Zoom level (0 days .. 4 years) and shown range of a timeline; the range is padded per level as in
// TimelinePanel.setViewMode and mapped to x by a TimeScale.
public class TimelineModel {
    private int level;
    private Date start = null;
    private Date end = null;
    /**
     * Last instant of the padded range: the end of the padded period less one millisecond.
     */
    private Date endDate = null;
    private float scale;
    /**
     * Created on the first update and then updated in place, so callers holding it see later
     * changes.
     */
    private TimeScale timeScale = null;

    public TimelineModel(int level) {
        this.level = level;
    }

    public void setRange(Date start, Date end) {
        this.start = start;
        this.end = end;
        update();
    }

    public void setDuration(int level) {
        this.level = level;
        update();
    }

    /**
     * Clamped at level 4; update runs even when the level did not move.
     */
    public void increase() {
        if (level < 4)
            level++;
        update();
    }

    public void decrease() {
        if (level > 0)
            level--;
        update();
    }

    public int getLevel() {
        return level;
    }

    public TimeScale getTimeScale() {
        return timeScale;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Every day gets the same width; the argument is not used.
     */
    public float getDayWidth(Calendar day) {
        return scale;
    }

    private void update() {
        // Does nothing until setRange supplies a start, and end must be set by then too.
        if (start == null)
            return;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(start);
        GregorianCalendar last = new GregorianCalendar();
        last.setTime(end);
        switch (level) {
            case 0:
                // Calendar numbers Sunday as 1, so a Wednesday (4) moves back 3 days to Sunday.
                // The end moves forward 8 − 4 = 4 days to the next Sunday, which less 1 ms closes
                // on Saturday.
                calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));
                CalendarUtil.alignCalendar(calendar, false);
                last.add(Calendar.DATE, 8 - last.get(Calendar.DAY_OF_WEEK));
                CalendarUtil.alignCalendar(last, false);
                scale = 40.0F;
                break;
            case 1:
            case 2:
                CalendarUtil.alignCalendar(calendar, true);
                last.add(Calendar.MONTH, level == 1 ? 2 : 4);
                CalendarUtil.alignCalendar(last, true);
                // 40 px spread over 3 and over 7.
                scale = level == 1 ? 13.333333F : 5.714286F;
                break;
            case 3:
                calendar.set(Calendar.MONTH, CalendarUtil.quarterOf(calendar.get(Calendar.MONTH)) * 3 - 3);
                CalendarUtil.alignCalendar(calendar, true);
                calendar.add(Calendar.MONTH, -3);
                last.set(Calendar.MONTH, CalendarUtil.quarterOf(last.get(Calendar.MONTH)) * 3);
                CalendarUtil.alignCalendar(last, true);
                last.add(Calendar.MONTH, 6);
                // Integer division: a 365- or 366-day year gives 30, so the scale is 40 / 30,
                // about 1.33 px per day.
                scale = 40.0F / (last.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                break;
            default:
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                CalendarUtil.alignCalendar(calendar, true);
                last.set(Calendar.MONTH, Calendar.JANUARY);
                CalendarUtil.alignCalendar(last, true);
                last.add(Calendar.YEAR, 2);
                scale = 40.0F / (last.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                break;
        }
        // Stepping back one millisecond makes endDate the last instant inside the range, not the
        // start of the next period.
        last.add(Calendar.MILLISECOND, -1);
        endDate = last.getTime();
        if (timeScale == null)
            timeScale = new TimeScale(calendar.getTime(), scale);
        else
            timeScale.update(calendar.getTime(), scale);
    }
}
