/*
 * Paints a two-row date ruler for a timeline, reading the visible range from the TimelineModel
 * supplied by the Bootstrap controller. The upper row, from y 0 to 15, carries the large-unit
 * labels: 7-day steps, months, quarters or years. The lower row, from 15 to 30, carries the
 * small-unit ticks: day initials, day numbers, months or month initials. model.getLevel() chooses
 * the combination. The model's TimeScale maps pixel x to a Date and back, and the x position of
 * the end date fixes both the painted width and the preferred size. The model reference is cached,
 * so refresh() must be called when the controller's range model changes.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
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

public class TimelineRuler extends JPanel {
    /**
     * Cached from controller.getRangeModel() in the constructor and in refresh(). paintComponent
     * and getPreferredSize both dereference it without a null check.
     */
    TimelineModel model;
    Bootstrap controller;

    /**
     * Set once in the constructor. Both palettes use the same grid and text colours and differ
     * only in the background.
     */
    Color backgroundColor = null;
    Color gridColor = null;
    Color textColor = null;

    /**
     * Each format is built once per ruler from a string-table pattern and reused on every paint;
     * which one is used depends on the level.
     */
    SimpleDateFormat weekFormat = null;
    SimpleDateFormat monthFormat = null;
    SimpleDateFormat monthYearFormat = null;
    SimpleDateFormat quarterFormat = null;
    SimpleDateFormat yearFormat = null;

    /**
     * Uses the family of ClipboardUtil.getFont() but is always plain 10 point, whatever the source
     * font's size or style.
     */
    Font labelFont = null;

    /**
     * In level 0 this is indexed by a running day counter modulo 7, one character per day. If the
     * string is shorter, the length check at paint time leaves some days unlabeled.
     */
    final String dayInitials = ConfigUtil.getLocalizedString(strings[3]);
    /**
     * In level 4 this is indexed by Calendar.MONTH, which is 0 for January. Months beyond the
     * string's length get no initial.
     */
    final String monthInitials = ConfigUtil.getLocalizedString(strings[1]);

    /**
     * Seven entries. The five date patterns and the two localization keys above are read from
     * here. Java runs static initialization before any instance field initializer, so the table is
     * ready by the time those fields are set.
     */
    private static final String[] strings;

    // decodes the string table used by this class
    static {
        // Slots are filled in index order, from 0 to 6, and the array is assigned to strings only
        // after slot 6 is written.
        String[] table = new String[7];
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            while (true) {
                if (stage == 0) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 102;
                                break;
                            case 1:
                                key = 44;
                                break;
                            case 2:
                                key = 8;
                                break;
                            case 3:
                                key = 66;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    stage = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            table[slot] = value;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            table[slot] = value;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            table[slot] = value;
                            strings = table;
                            break decode;
                        default:
                            table[slot] = value;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                stage = 0;
            }
        }
    }

    /**
     * The palette depends on AppFrameBase.isRibbon() and on the global Bootstrap.flag as read on
     * entry. The controller must already hold a range model, because it is cached here and
     * dereferenced later without a check.
     */
    public TimelineRuler(Bootstrap controller) {
        final boolean f = Bootstrap.flag;
        if (AppFrameBase.isRibbon() && !f) {
            backgroundColor = new Color(223, 227, 232);
            gridColor = new Color(120, 120, 120);
            textColor = Color.BLACK;
        } else {
            backgroundColor = new Color(200, 200, 200);
            gridColor = new Color(120, 120, 120);
            textColor = Color.BLACK;
        }
        weekFormat = new SimpleDateFormat(strings[6]);
        monthFormat = new SimpleDateFormat(strings[5]);
        monthYearFormat = new SimpleDateFormat(strings[0]);
        quarterFormat = new SimpleDateFormat(strings[4]);
        yearFormat = new SimpleDateFormat(strings[2]);

        labelFont = new Font(ClipboardUtil.getFont().getName(), Font.PLAIN, 10);

        this.controller = controller;
        model = controller.getRangeModel();

        setDoubleBuffered(false);
        if (AppFrameBase.flowFlag) {
            Bootstrap.flag = !f;
        }
    }

    /**
     * Re-reads the model so that a replaced range model is picked up. revalidate() makes the
     * layout ask getPreferredSize again for a possibly new width before repaint() redraws.
     */
    public void refresh() {
        model = controller.getRangeModel();
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        final boolean f = Bootstrap.flag;
        final Graphics2D g2D = (Graphics2D) g;
        setBackground(backgroundColor);
        super.paintComponent(g2D);
        TimeScale timeScale = model.getTimeScale();
        if (timeScale == null) {
            return;
        }
        // tempCalendar starts at the date under x = 0 and is reused and moved forward by the loops
        // of whichever level runs.
        Date start = timeScale.dateAt(0.0f);
        GregorianCalendar tempCalendar = new GregorianCalendar();
        tempCalendar.setTime(start);
        // The x position of this date is the right edge for every level. Both the upper and lower
        // loops stop once x goes past it.
        Date end = model.getEndDate();
        // while the flag is set, each mode falls through into the next one
        switch (model.getLevel()) {
            // Level 0 puts a label on the upper row every seven days and marks each day on the
            // lower row with its initial. For example, with a constant day width of 20, the labels
            // fall at x 0, 140, 280 and so on.
            case 0: {
                float x1 = 0.0f;
                float x2 = timeScale.positionOf(end);
                float y1 = 15.0f;
                g2D.setPaint(gridColor);
                Line2D line = new Line2D.Float(x1, y1, x2, y1);
                g2D.draw(line);
                int width = (int) timeScale.positionOf(end);
                int y = 15;
                g2D.setFont(labelFont);
                int count = 0;
                float top = 0.0f;
                float y3 = 30.0f;
                Date d = timeScale.dateAt(x1);
                float x = 0.0f;
                while (true) {
                    if (x <= width) {
                        String label = weekFormat.format(d);
                        g2D.setPaint(textColor);
                        g2D.drawString(label, x + 2.0f, y - 2);
                        g2D.setPaint(gridColor);
                        line.setLine(x, top, x, y3);
                        g2D.draw(line);
                        tempCalendar.add(Calendar.DATE, 7);
                        d = tempCalendar.getTime();
                        // The day width is sampled at the date just reached, so a scale with
                        // uneven day widths is sampled once per seven days here, not once per day.
                        x += 7.0f * model.getDayWidth(tempCalendar);
                        if (f) {
                            break;
                        }
                        continue;
                    }
                    // After the last label, a closing tick is drawn at the first x past the width.
                    // top becomes 15 so that the lower-row ticks start below the upper row.
                    g2D.setPaint(gridColor);
                    line.setLine(x, top, x, y3);
                    g2D.draw(line);
                    top = y;
                    break;
                }
                x = 0.0f;
                do {
                    if (!(x <= width)) {
                        return;
                    }
                    // count starts at 0 for the leftmost day whatever its weekday, so the first
                    // character of dayInitials always labels the leftmost day.
                    int day = count % 7;
                    g2D.setPaint(textColor);
                    if (day < dayInitials.length()) g2D.drawString(dayInitials.substring(day, day + 1), x + 3.0f, 28.0f);
                    g2D.setPaint(gridColor);
                    line.setLine(x, top, x, y3);
                    g2D.draw(line);
                    count++;
                    // Here the width is sampled at the date under the current x before stepping,
                    // unlike the upper row, which samples after adding seven days.
                    tempCalendar.setTime(timeScale.dateAt(x));
                    x += model.getDayWidth(tempCalendar);
                } while (!f);
            }

            // Level 1 puts a label on the upper row for each month and, on the lower row, the
            // day-of-month number every third day.
            case 1: {
                float x1 = 0.0f;
                float y1 = 15.0f;
                float x2 = timeScale.positionOf(end);
                float y2 = 15.0f;
                g2D.setPaint(gridColor);
                Line2D line = new Line2D.Float(x1, y1, x2, y2);
                g2D.draw(line);
                int width = (int) timeScale.positionOf(end);
                int y = 15;
                g2D.setFont(labelFont);
                float top = 0.0f;
                float y3 = 30.0f;
                Date d = timeScale.dateAt(x1);
                float x = 0.0f;
                while (true) {
                    if (x <= width) {
                        String label = monthFormat.format(d);
                        g2D.setPaint(textColor);
                        g2D.drawString(label, x + 2.0f, y - 2);
                        g2D.setPaint(gridColor);
                        line.setLine(x, top, x, y);
                        g2D.draw(line);
                        tempCalendar.setTime(d);
                        // Setting MONTH to one past its current value relies on Calendar's default
                        // lenient handling, so a December date rolls over into the next year.
                        // CalendarUtil.alignCalendar then adjusts the result.
                        tempCalendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH) + 1);
                        CalendarUtil.alignCalendar(tempCalendar, true);
                        d = tempCalendar.getTime();
                        // x is computed from the date rather than kept as a running sum, so months
                        // of different lengths land where the scale puts them.
                        x = timeScale.positionOf(d);
                        if (f) {
                            break;
                        }
                        continue;
                    }
                    g2D.setPaint(gridColor);
                    // In the month-based levels, the closing tick sits at the painted width itself
                    // rather than at the overshooting x.
                    line.setLine(width, top, width, y3);
                    g2D.draw(line);
                    top = y;
                    break;
                }
                x = 0.0f;
                do {
                    if (!(x <= width)) {
                        return;
                    }
                    tempCalendar.setTime(timeScale.dateAt(x));
                    String label = Integer.toString(tempCalendar.get(Calendar.DAY_OF_MONTH));
                    g2D.setPaint(textColor);
                    g2D.drawString(label, x + 3.0f, 28.0f);
                    g2D.setPaint(gridColor);
                    line.setLine(x, top, x, y3);
                    g2D.draw(line);
                    // For example, a day width of 12 puts a day number every 36 pixels.
                    x += 3.0f * model.getDayWidth(tempCalendar);
                } while (!f);
            }

            // Level 2 repeats level 1's upper row using the month-and-year pattern. Its lower row
            // shows a day number every seventh day instead of every third.
            case 2: {
                float x1 = 0.0f;
                float y1 = 15.0f;
                float x2 = timeScale.positionOf(end);
                float y2 = 15.0f;
                g2D.setPaint(gridColor);
                Line2D line = new Line2D.Float(x1, y1, x2, y2);
                g2D.draw(line);
                int width = (int) timeScale.positionOf(end);
                int y = 15;
                g2D.setFont(labelFont);
                float top = 0.0f;
                float y3 = 30.0f;
                Date d = timeScale.dateAt(x1);
                float x = 0.0f;
                while (true) {
                    if (x <= width) {
                        String label = monthYearFormat.format(d);
                        g2D.setPaint(textColor);
                        g2D.drawString(label, x + 2.0f, y - 2);
                        g2D.setPaint(gridColor);
                        line.setLine(x, top, x, y);
                        g2D.draw(line);
                        tempCalendar.setTime(d);
                        tempCalendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH) + 1);
                        CalendarUtil.alignCalendar(tempCalendar, true);
                        d = tempCalendar.getTime();
                        x = timeScale.positionOf(d);
                        if (f) {
                            break;
                        }
                        continue;
                    }
                    g2D.setPaint(gridColor);
                    line.setLine(width, top, width, y3);
                    g2D.draw(line);
                    top = y;
                    break;
                }
                x = 0.0f;
                do {
                    if (!(x <= width)) {
                        return;
                    }
                    tempCalendar.setTime(timeScale.dateAt(x));
                    String label = Integer.toString(tempCalendar.get(Calendar.DAY_OF_MONTH));
                    g2D.setPaint(textColor);
                    g2D.drawString(label, x + 3.0f, 28.0f);
                    g2D.setPaint(gridColor);
                    line.setLine(x, top, x, y3);
                    g2D.draw(line);
                    x += 7.0f * model.getDayWidth(tempCalendar);
                } while (!f);
            }

            // Level 3 puts ConfigUtil.describeCount(quarter, year) labels on the upper row and, on
            // the lower row, one quarterFormat label per calendar month.
            case 3: {
                float x1 = 0.0f;
                float y1 = 15.0f;
                float x2 = timeScale.positionOf(end);
                float y2 = 15.0f;
                g2D.setPaint(gridColor);
                Line2D line = new Line2D.Float(x1, y1, x2, y2);
                g2D.draw(line);
                int width = (int) timeScale.positionOf(end);
                int y = 15;
                g2D.setFont(labelFont);
                float top = 0.0f;
                float y4 = 30.0f;
                Date date = timeScale.dateAt(x1);
                float x = 0.0f;
                int lowerTop;
                while (true) {
                    if (x <= width) {
                        tempCalendar.setTime(date);
                        int quarter = CalendarUtil.quarterOf(tempCalendar.get(Calendar.MONTH));
                        String label = ConfigUtil.describeCount(quarter, tempCalendar.get(Calendar.YEAR));
                        g2D.setPaint(textColor);
                        g2D.drawString(label, x + 2.0f, y - 2);
                        g2D.setPaint(gridColor);
                        line.setLine(x, top, x, y);
                        g2D.draw(line);
                        // lowerTop briefly holds the next quarter number. A value above 4 moves
                        // the calendar to January of the following year. Otherwise the month is
                        // set to quarter * 3 - 3; for a next quarter of 2 that is month index 3.
                        quarter++;
                        lowerTop = quarter;
                        if (f) {
                            break;
                        }
                        if (lowerTop > 4) {
                            tempCalendar.add(Calendar.YEAR, 1);
                            tempCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                            if (f) {
                                tempCalendar.set(Calendar.MONTH, quarter * 3 - 3);
                            }
                        } else {
                            tempCalendar.set(Calendar.MONTH, quarter * 3 - 3);
                        }
                        CalendarUtil.alignCalendar(tempCalendar, true);
                        date = tempCalendar.getTime();
                        x = timeScale.positionOf(date);
                        continue;
                    }
                    g2D.setPaint(gridColor);
                    line.setLine(width, top, width, y4);
                    g2D.draw(line);
                    // lowerTop is reused on exit: it becomes 15 and serves, through y5, as the top
                    // of the month ticks below.
                    lowerTop = y;
                    break;
                }
                float y5 = lowerTop;
                x = 0.0f;
                do {
                    if (!(x <= width)) {
                        return;
                    }
                    Date date2 = timeScale.dateAt(x);
                    tempCalendar.setTime(date2);
                    String label = quarterFormat.format(date2);
                    g2D.setPaint(textColor);
                    g2D.drawString(label, x + 3.0f, 28.0f);
                    g2D.setPaint(gridColor);
                    line.setLine(x, y5, x, y4);
                    g2D.draw(line);
                    // Each step adds one calendar month to the date under the current x, so the
                    // tick spacing follows the month lengths on the scale.
                    tempCalendar.add(Calendar.MONTH, 1);
                    Date temp = tempCalendar.getTime();
                    x = timeScale.positionOf(temp);
                } while (!f);
            }

            // Level 4 puts a label on the upper row for each year, stepping to January of the next
            // year, and a month initial on the lower row for each month.
            case 4: {
                float x1 = 0.0f;
                float y1 = 15.0f;
                float x2 = timeScale.positionOf(end);
                float y2 = 15.0f;
                g2D.setPaint(gridColor);
                Line2D line = new Line2D.Float(x1, y1, x2, y2);
                g2D.draw(line);
                int width = (int) timeScale.positionOf(end);
                int y = 15;
                g2D.setFont(labelFont);
                float top = 0.0f;
                float y3 = 30.0f;
                Date d = timeScale.dateAt(x1);
                float x = 0.0f;
                while (true) {
                    if (x <= width) {
                        tempCalendar.setTime(d);
                        String label = yearFormat.format(d);
                        g2D.setPaint(textColor);
                        g2D.drawString(label, x + 2.0f, y - 2);
                        g2D.setPaint(gridColor);
                        line.setLine(x, top, x, y);
                        g2D.draw(line);
                        tempCalendar.add(Calendar.YEAR, 1);
                        tempCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                        CalendarUtil.alignCalendar(tempCalendar, true);
                        d = tempCalendar.getTime();
                        x = timeScale.positionOf(d);
                        if (f) {
                            break;
                        }
                        continue;
                    }
                    g2D.setPaint(gridColor);
                    line.setLine(width, top, width, y3);
                    g2D.draw(line);
                    top = y;
                    break;
                }
                x = 0.0f;
                do {
                    if (!(x <= width)) {
                        return;
                    }
                    tempCalendar.setTime(timeScale.dateAt(x));
                    int month = tempCalendar.get(Calendar.MONTH);
                    g2D.setPaint(textColor);
                    if (month < monthInitials.length()) g2D.drawString(monthInitials.substring(month, month + 1), x + 5.0f, 28.0f);
                    g2D.setPaint(gridColor);
                    line.setLine(x, top, x, y3);
                    g2D.draw(line);
                    tempCalendar.add(Calendar.MONTH, 1);
                    x = timeScale.positionOf(tempCalendar.getTime());
                } while (!f);
                // This case ends with an explicit return. Any level outside 0 to 4 reaches the
                // default and draws nothing but the background.
                return;
            }

            default:
                return;
        }
    }

    /**
     * The width follows the x position of the end date, so an enclosing scroll pane or layout sees
     * the whole range. The height is fixed at 30, matching the two 15-pixel rows. Without a
     * TimeScale, the inherited preferred size is returned.
     */
    @Override
    public Dimension getPreferredSize() {
        if (model.getTimeScale() != null) {
            int width = (int) model.getTimeScale().positionOf(model.getEndDate());
            return new Dimension(width, 30);
        }
        return super.getPreferredSize();
    }
}
