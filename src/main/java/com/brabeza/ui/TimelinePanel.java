/*
 * Draws a 30-pixel-high date ruler with two 15-pixel rows over the range given by DateRange, in
 * one of five view modes numbered 0 to 4. setViewMode widens that range to whole display units,
 * picks a pixels-per-day scale and creates or updates the shared TimeScale. paintComponent
 * converts between x positions and dates through timeScale.dateAt and xAt, drawing coarse labels
 * in the top row and finer ticks in the bottom row. getPreferredSize takes its width from
 * xAt(rangeEnd). All view state is static, so every instance shows the last mode set.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.DateRange;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class TimelinePanel extends JPanel {

    /**
     * In paintComponent, 0 draws days at 40 px under week labels, 1 every third day under month
     * labels, 2 weeks under month labels, 3 months under quarter labels and 4 month initials under
     * year labels; any other value draws only the background.
     */
    private static int viewMode;
    // Width in pixels of one day in the current view.
    private static float scale;
    /**
     * First date of the widened range, set only by setViewMode and null until its first call.
     */
    private static Date rangeStart;
    /**
     * Last instant of the widened range; its x position is the ruler width used by paintComponent
     * and getPreferredSize.
     */
    private static Date rangeEnd;
    /**
     * Created on the first setViewMode call and only updated afterwards, so all panels share one
     * mapping between x and dates.
     */
    private static TimeScale timeScale;
    Color backgroundColor;
    Color gridColor;
    Color textColor;
    SimpleDateFormat dayFormat;
    SimpleDateFormat weekFormat;
    SimpleDateFormat monthFormat;
    SimpleDateFormat quarterFormat;
    SimpleDateFormat yearFormat;
    Font labelFont;
    /**
     * Indexed 0 to 6 from the left edge in mode 0, so its localized value needs at least seven
     * characters.
     */
    final String dayInitials;
    /**
     * Indexed by Calendar.MONTH, 0 for January to 11 for December, in mode 4, so its localized
     * value needs at least twelve characters.
     */
    final String monthInitials;

    private static final String[] strings;

    static {
        // String constants are stored XOR-scrambled and restored here.
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        // Static state is set once when the class loads; constructing a panel does not reset it.
        viewMode = 0;
        scale = 0.0F;
        rangeStart = null;
        rangeEnd = null;
        timeScale = null;
    }

    /**
     * Sets colors, date formats and a 10-point plain label font in the family of
     * ClipboardUtil.getFont(). When AppFrameBase.debugMode is set, it inverts
     * ResultTableModel.flag, the value every method here reads to decide whether switch cases stop
     * or fall through.
     */
    public TimelinePanel()
    {
        super();
        boolean flag = ResultTableModel.flag;
        backgroundColor = null;
        gridColor = null;
        textColor = null;
        dayFormat = null;
        weekFormat = null;
        monthFormat = null;
        quarterFormat = null;
        yearFormat = null;
        labelFont = null;
        dayInitials = ConfigUtil.getLocalizedString(strings[1]);
        monthInitials = ConfigUtil.getLocalizedString(strings[2]);
        backgroundColor = new Color(200, 200, 200);
        gridColor = new Color(120, 120, 120);
        textColor = new Color(0, 0, 0);
        // Patterns come from the strings table: index 6 for mode 0 week labels, 5 for mode 1 month
        // labels, 0 for mode 2 month labels, 4 for mode 3 month labels and 3 for mode 4 year
        // labels.
        dayFormat = new SimpleDateFormat(strings[6]);
        weekFormat = new SimpleDateFormat(strings[5]);
        monthFormat = new SimpleDateFormat(strings[0]);
        quarterFormat = new SimpleDateFormat(strings[4]);
        yearFormat = new SimpleDateFormat(strings[3]);
        labelFont = new Font(ClipboardUtil.getFont().getName(), Font.PLAIN, 10);
        setDoubleBuffered(false);
        if (AppFrameBase.debugMode)
            ResultTableModel.flag = !flag;
    }

    /**
     * Rebuilds the range from DateRange.getStart() and getEnd() for the mode, sets scale,
     * refreshes timeScale and requests relayout and repaint. Each case stops at its break only
     * when ResultTableModel.flag, read on entry, is false; when it is true the following cases run
     * too, and the last one's range and scale win. Modes outside 0 to 4 keep the previous
     * rangeStart and scale but still take rangeEnd from DateRange.getEnd().
     */
    public void setViewMode(int mode)
    {
        boolean flag = ResultTableModel.flag;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(DateRange.getStart());
        rangeEnd = DateRange.getEnd();
        viewMode = mode;
        switch (viewMode) {
            case 0:
                // DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK minus 1 days lands on
                // that week's Sunday; a Wednesday start (4) moves back 3 days, keeping its time of
                // day.
                calendar.add(Calendar.DATE, -1 * (calendar.get(Calendar.DAY_OF_WEEK) - 1));
                rangeStart = calendar.getTime();
                calendar.setTime(rangeEnd);
                // The end is set to 23:59:59 and then moved forward to Saturday: a Thursday end
                // (5) moves 7 minus 5, two days.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.add(Calendar.DATE, 7 - calendar.get(Calendar.DAY_OF_WEEK));
                rangeEnd = calendar.getTime();
                // 40 px per day makes a week 280 px, the step of the week labels in
                // paintComponent.
                scale = 40.0F;
                if (!flag)
                    break;
                // falls through
            case 1:
            case 2:
                // Here calendar still holds DateRange.getStart(), or the mode 0 end when reached
                // by falling through.
                CalendarUtil.alignCalendar(calendar, true);
                rangeStart = calendar.getTime();
                calendar.setTime(rangeEnd);
                // The end moves one month on in mode 1 and three in mode 2, is aligned, is pulled
                // back one millisecond to lie before the aligned instant, then moves one more
                // month.
                calendar.add(Calendar.MONTH, 1 != viewMode ? 3 : 1);
                CalendarUtil.alignCalendar(calendar, true);
                calendar.add(Calendar.MILLISECOND, -1);
                calendar.add(Calendar.MONTH, 1);
                rangeEnd = calendar.getTime();
                if (1 == viewMode)
                {
                    // 13.333333 is 40/3, so the three-day ticks of mode 1 sit 40 px apart.
                    scale = 13.333333F;
                    if (!flag)
                        break;
                }
                // 5.714286 is about 40/7, so a week in mode 2 is about 40 px wide; this line also
                // runs in mode 1 when flag is true, replacing 13.333333.
                scale = 5.714286F;
                if (!flag)
                    break;
                // falls through
            case 3:
                // The start goes to month quarterOf(month) × 3 − 3 and then three months earlier
                // before alignment.
                calendar.set(Calendar.MONTH, CalendarUtil.quarterOf(calendar.get(Calendar.MONTH)) * 3 - 3);
                calendar.add(Calendar.MONTH, -3);
                CalendarUtil.alignCalendar(calendar, true);
                rangeStart = calendar.getTime();
                calendar.setTime(rangeEnd);
                // The end goes to month quarterOf(month) × 3 plus six months, is aligned, and
                // loses one millisecond so it falls just before the aligned instant.
                calendar.set(Calendar.MONTH, CalendarUtil.quarterOf(calendar.get(Calendar.MONTH)) * 3);
                calendar.add(Calendar.MONTH, 6);
                CalendarUtil.alignCalendar(calendar, true);
                calendar.add(Calendar.MILLISECOND, -1);
                rangeEnd = calendar.getTime();
                // Integer division: 365 or 366 days / 12 gives 30, so scale is 40 / 30 ≈ 1.333 px
                // per day and a 30-day month is 40 px, matching the 40-px month step and 120-px
                // quarter step in paintComponent.
                scale = 40.0F / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                if (!flag)
                    break;
                // falls through
            case 4:
                // The start moves to January of its year and is aligned; the end is set to 31
                // December, moved a year later and aligned with false before the millisecond is
                // subtracted.
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                CalendarUtil.alignCalendar(calendar, true);
                rangeStart = calendar.getTime();
                calendar.setTime(rangeEnd);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, 31);
                calendar.add(Calendar.YEAR, 1);
                CalendarUtil.alignCalendar(calendar, false);
                calendar.add(Calendar.MILLISECOND, -1);
                rangeEnd = calendar.getTime();
                // Same 40/30 scale as mode 3, giving about 40 px per month and 480 px per year.
                scale = 40.0F / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                break;
            default:
                break;
        }
        // The TimeScale is built once and only updated on later calls; the extra update after
        // construction runs when flag is true and passes the same start and scale.
        if (null == timeScale)
        {
            timeScale = new TimeScale(rangeStart, scale);
            if (flag)
                timeScale.update(rangeStart, scale);
        } else
        {
            timeScale.update(rangeStart, scale);
        }
        // revalidate makes layout read the new width from getPreferredSize; repaint redraws in the
        // new mode.
        revalidate();
        repaint();
    }

    /**
     * Fills the background, then draws the ruler for viewMode: a line at y 15 from x 0 to the
     * range end, top-row labels at baseline 13 with separators, and bottom-row labels at baseline
     * 28 with ticks down to y 30. Both loops stop once x passes width, the pixel of rangeEnd, and
     * the method leaves from inside the bottom loop. When flag is true each loop draws one item
     * and control falls into the next case.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        boolean flag = ResultTableModel.flag;
        Graphics2D g2d = (Graphics2D)g;
        // The background is set before super.paintComponent so the panel is filled in
        // backgroundColor.
        setBackground(backgroundColor);
        super.paintComponent(g2d);
        // timeScale is used without a null check, so setViewMode must have run before the first
        // paint.
        Date date = timeScale.dateAt(0.0F);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        switch (viewMode) {
            case 0: {
                float end = timeScale.xAt(rangeEnd);
                g2d.setPaint(gridColor);
                Line2D line = new Line2D.Float(0.0F, 15.0F, end, 15.0F);
                g2d.draw(line);
                int width = (int)timeScale.xAt(rangeEnd);
                int rowHeight = 15;
                g2d.setFont(labelFont);
                int dayIndex = 0;
                float top = 0.0F;
                float bottom = 30.0F;
                float x = 0.0F;
                while (true) {
                    if (x <= width) {
                        Date weekStart = timeScale.dateAt(x);
                        String label = dayFormat.format(weekStart);
                        g2d.setPaint(textColor);
                        g2d.drawString(label, x + 2.0F, rowHeight - 2);
                        g2d.setPaint(gridColor);
                        line.setLine(x, top, x, bottom);
                        g2d.draw(line);
                        calendar.setTime(weekStart);
                        // A week is 7 × 40 px, so week labels step 280 px from the left edge, each
                        // showing the date at its x.
                        x += 280.0F;
                        if (flag)
                            break;
                        continue;
                    }
                    // One more separator goes at the first x beyond the width, and top becomes 15
                    // so the day ticks below cover only the bottom row.
                    g2d.setPaint(gridColor);
                    line.setLine(x, top, x, bottom);
                    g2d.draw(line);
                    top = rowHeight;
                    break;
                }
                float dayX = 0.0F;
                do {
                    if (!(dayX <= width))
                        return;
                    // dayIndex counts 40-px day columns from the left edge, so each letter is
                    // dayInitials at that count modulo 7.
                    int day = dayIndex % 7;
                    g2d.setPaint(textColor);
                    g2d.drawString(dayInitials.substring(day, day + 1), dayX + 3.0F, 28.0F);
                    g2d.setPaint(gridColor);
                    line.setLine(dayX, top, dayX, bottom);
                    g2d.draw(line);
                    dayIndex++;
                    calendar.setTime(timeScale.dateAt(dayX));
                    dayX += 40.0F;
                } while (!flag);
            }
            // falls through
            case 1: {
                float end = timeScale.xAt(rangeEnd);
                g2d.setPaint(gridColor);
                Line2D line = new Line2D.Float(0.0F, 15.0F, end, 15.0F);
                g2d.draw(line);
                int width = (int)timeScale.xAt(rangeEnd);
                int rowHeight = 15;
                g2d.setFont(labelFont);
                float top = 0.0F;
                float bottom = 30.0F;
                float nextX = 0.0F;
                Date monthStart = timeScale.dateAt(0.0F);
                float x = 0.0F;
                while (true) {
                    if (x <= width) {
                        String label = weekFormat.format(monthStart);
                        g2d.setPaint(textColor);
                        g2d.drawString(label, x + 2.0F, rowHeight - 2);
                        g2d.setPaint(gridColor);
                        line.setLine(x, top, x, rowHeight);
                        g2d.draw(line);
                        calendar.setTime(monthStart);
                        // Each month header is its day count times scale wide: a 31-day month at
                        // 40/3 px per day is about 413 px, a 30-day month 400 px.
                        nextX += calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * scale;
                        calendar.add(Calendar.MONTH, 1);
                        CalendarUtil.alignCalendar(calendar, true);
                        monthStart = calendar.getTime();
                        x = nextX;
                        if (flag)
                            break;
                        continue;
                    }
                    g2d.setPaint(gridColor);
                    line.setLine(width, top, width, bottom);
                    g2d.draw(line);
                    // The calendar returns to the left-edge date so the bottom row starts from the
                    // first day.
                    calendar.setTime(timeScale.dateAt(0.0F));
                    top = rowHeight;
                    break;
                }
                float dayX = 0.0F;
                do {
                    if (!(dayX <= width))
                        return;
                    String label = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                    g2d.setPaint(textColor);
                    g2d.drawString(label, dayX + 3.0F, 28.0F);
                    g2d.setPaint(gridColor);
                    line.setLine(dayX, top, dayX, bottom);
                    g2d.draw(line);
                    // One tick every three days, which at 40/3 px per day is 40 px.
                    calendar.add(Calendar.DATE, 3);
                    dayX += 3.0F * scale;
                } while (!flag);
            }
            // falls through
            case 2: {
                float end = timeScale.xAt(rangeEnd);
                g2d.setPaint(gridColor);
                Line2D line = new Line2D.Float(0.0F, 15.0F, end, 15.0F);
                g2d.draw(line);
                int width = (int)timeScale.xAt(rangeEnd);
                int rowHeight = 15;
                g2d.setFont(labelFont);
                float top = 0.0F;
                float bottom = 30.0F;
                Date monthStart = timeScale.dateAt(0.0F);
                float x = 0.0F;
                while (true) {
                    if (x <= width) {
                        String label = monthFormat.format(monthStart);
                        g2d.setPaint(textColor);
                        g2d.drawString(label, x + 2.0F, rowHeight - 2);
                        g2d.setPaint(gridColor);
                        line.setLine(x, top, x, rowHeight);
                        g2d.draw(line);
                        calendar.setTime(monthStart);
                        calendar.add(Calendar.MONTH, 1);
                        CalendarUtil.alignCalendar(calendar, true);
                        monthStart = calendar.getTime();
                        // Month label positions come from xAt of each next month start rather than
                        // from a running sum.
                        x = timeScale.xAt(monthStart);
                        if (flag)
                            break;
                        continue;
                    }
                    g2d.setPaint(gridColor);
                    line.setLine(width, top, width, bottom);
                    g2d.draw(line);
                    top = rowHeight;
                    break;
                }
                float weekX = 0.0F;
                do {
                    if (!(weekX <= width))
                        return;
                    calendar.setTime(timeScale.dateAt(weekX));
                    // Adding one second makes a position mapped to the last second of a day show
                    // the following day's number.
                    calendar.add(Calendar.SECOND, 1);
                    String label = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                    g2d.setPaint(textColor);
                    g2d.drawString(label, weekX + 3.0F, 28.0F);
                    g2d.setPaint(gridColor);
                    line.setLine(weekX - 1.0F, top, weekX - 1.0F, bottom);
                    g2d.draw(line);
                    // 7 × 40/7 px puts week ticks about 40 px apart.
                    weekX += 7.0F * scale;
                } while (!flag);
            }
            // falls through
            case 3: {
                float end = timeScale.xAt(rangeEnd);
                g2d.setPaint(gridColor);
                Line2D line = new Line2D.Float(0.0F, 15.0F, end, 15.0F);
                g2d.draw(line);
                int width = (int)timeScale.xAt(rangeEnd);
                int rowHeight = 15;
                g2d.setFont(labelFont);
                float top = 0.0F;
                float bottom = 30.0F;
                calendar.setTime(timeScale.dateAt(0.0F));
                float x = 0.0F;
                int monthTop;
                while (true) {
                    if (x <= width) {
                        // The label comes from ConfigUtil.describeCount with the quarter number
                        // and the year of the calendar's current date.
                        int quarter = CalendarUtil.quarterOf(calendar.get(Calendar.MONTH));
                        String label = ConfigUtil.describeCount(quarter, calendar.get(Calendar.YEAR));
                        g2d.setPaint(textColor);
                        g2d.drawString(label, x + 2.0F, rowHeight - 2);
                        g2d.setPaint(gridColor);
                        line.setLine(x - 1.0F, top, x - 1.0F, rowHeight);
                        g2d.draw(line);
                        quarter++;
                        monthTop = quarter;
                        if (flag)
                            break;
                        // Past quarter 4 the year is rolled forward and the month set to January;
                        // otherwise the month becomes quarter × 3 − 3 for the incremented quarter.
                        if (monthTop > 4)
                        {
                            calendar.roll(Calendar.YEAR, 1);
                            calendar.set(Calendar.MONTH, Calendar.JANUARY);
                            if (flag)
                                calendar.set(Calendar.MONTH, quarter * 3 - 3);
                        } else
                        {
                            calendar.set(Calendar.MONTH, quarter * 3 - 3);
                        }
                        CalendarUtil.alignCalendar(calendar, true);
                        // A quarter is three 40-px months, hence the 120-px step.
                        x += 120.0F;
                        continue;
                    }
                    g2d.setPaint(gridColor);
                    line.setLine(width, top, width, bottom);
                    g2d.draw(line);
                    // On this normal exit monthTop is 15, so the month ticks drawn next span only
                    // the bottom row.
                    monthTop = rowHeight;
                    break;
                }
                float monthLineTop = monthTop;
                // The month row restarts from the left-edge date and advances one calendar month
                // per 40 px.
                calendar.setTime(timeScale.dateAt(0.0F));
                float monthX = 0.0F;
                do {
                    if (!(monthX <= width))
                        return;
                    Date time = calendar.getTime();
                    String label = quarterFormat.format(time);
                    g2d.setPaint(textColor);
                    g2d.drawString(label, monthX + 3.0F, 28.0F);
                    g2d.setPaint(gridColor);
                    line.setLine(monthX - 1.0F, monthLineTop, monthX - 1.0F, bottom);
                    g2d.draw(line);
                    calendar.add(Calendar.MONTH, 1);
                    monthX += 40.0F;
                } while (!flag);
            }
            // falls through
            case 4: {
                float end = timeScale.xAt(rangeEnd);
                g2d.setPaint(gridColor);
                Line2D line = new Line2D.Float(0.0F, 15.0F, end, 15.0F);
                g2d.draw(line);
                int width = (int)timeScale.xAt(rangeEnd);
                int rowHeight = 15;
                g2d.setFont(labelFont);
                float top = 0.0F;
                float bottom = 30.0F;
                calendar.setTime(timeScale.dateAt(0.0F));
                float x = 0.0F;
                while (true) {
                    if (x <= width) {
                        Date time = calendar.getTime();
                        String label = yearFormat.format(time);
                        g2d.setPaint(textColor);
                        g2d.drawString(label, x + 2.0F, rowHeight - 2);
                        g2d.setPaint(gridColor);
                        line.setLine(x - 1.0F, top, x - 1.0F, rowHeight);
                        g2d.draw(line);
                        // Year labels step 480 px, twelve 40-px months; roll advances the year and
                        // keeps the month.
                        calendar.roll(Calendar.YEAR, 1);
                        CalendarUtil.alignCalendar(calendar, true);
                        x += 480.0F;
                        if (flag)
                            break;
                        continue;
                    }
                    g2d.setPaint(gridColor);
                    line.setLine(width, top, width, bottom);
                    g2d.draw(line);
                    top = rowHeight;
                    calendar.setTime(timeScale.dateAt(0.0F));
                    break;
                }
                float monthX = 0.0F;
                do {
                    if (!(monthX <= width))
                        break;
                    // Calendar.MONTH runs 0 to 11, and that value picks the letter from
                    // monthInitials.
                    int month = calendar.get(Calendar.MONTH);
                    g2d.setPaint(textColor);
                    g2d.drawString(monthInitials.substring(month, month + 1), monthX + 5.0F, 28.0F);
                    g2d.setPaint(gridColor);
                    line.setLine(monthX - 1.0F, top, monthX - 1.0F, bottom);
                    g2d.draw(line);
                    calendar.add(Calendar.MONTH, 1);
                    monthX += 40.0F;
                } while (!flag);
                // Mode 4 leaves through break rather than return; nothing follows the switch, so
                // the outcome is the same.
                break;
            }
            default:
                break;
        }
    }

    /**
     * Width is the pixel of rangeEnd and height 30, the two 15-px rows; until setViewMode has set
     * timeScale and rangeEnd, the JPanel default is used.
     */
    @Override
    public Dimension getPreferredSize()
    {
        if (timeScale != null && null != rangeEnd)
        {
            int i = (int)timeScale.xAt(rangeEnd);
            Dimension dimension = new Dimension(i, 30);
            return dimension;
        } else
        {
            return super.getPreferredSize();
        }
    }

    /**
     * Static accessors for the range last computed by setViewMode; both return null before its
     * first call.
     */
    public static Date getRangeStart()
    {
        return rangeStart;
    }

    public static Date getRangeEnd()
    {
        return rangeEnd;
    }

}
