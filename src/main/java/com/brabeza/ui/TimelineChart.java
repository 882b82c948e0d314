/*
 * Draws a date axis with ticks, a line for today and one labelled marker per dated data row, in
 * landscape (time along x) or portrait (time down y). A new date range, new data, a new
 * orientation or a settings change all call refresh. refresh measures fonts, recomputes plot
 * length, tick positions and marker offsets, marks the chart dirty and asks the host to repaint.
 * paintComponent rebuilds the DrawingList only while dirty and otherwise replays it, so every
 * state change has to end with dirty set. Markers too close to the one before them are folded into
 * MarkerHitBox entries, which later supply the tooltip text.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;

import com.brabeza.DataRow;

public class TimelineChart extends JPanel implements ChartOptionsListener, DateRangeListener, DataListener, ChangeListener {
    /**
     * Patterns and text used by index: 13 and 14 are the year and month patterns, 7 to 11 choose
     * and build the week and day formats, 6 and 12 are measuring samples, and 0 to 5 are tooltip
     * pieces.
     */
    private static final String strings[];
    static {
        // every entry is decoded from its obfuscated literal
        String[] strs = new String[15];
        // Each slot passes through xorChars and then xorString. This block must finish before the
        // format fields below are built from the array, which holds because it comes first in the
        // source.
        for (int ptr = 0; ptr < strs.length; ptr++) {
            strs[ptr] = xorString(xorChars(""));
        }
        strings = strs;
    }

    public static final SimpleDateFormat yearFormat  = new SimpleDateFormat(strings[13]);
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat(strings[14]);
    /**
     * These are static, so updateFormats on any chart replaces the week and day formats for every
     * chart instance. Ticks built earlier keep the format object they were created with.
     */
    private static SimpleDateFormat weekFormat;
    private static SimpleDateFormat dayFormat;
    /**
     * Angles passed to addText for landscape labels: dates at -90 degrees and names at -70.
     */
    private static final double slantAngle = Math.toRadians(-70);
    private static final double verticalAngle = Math.toRadians(-90);
    private static final Color tickColor = Color.black;
    private static final Color labelColor = new Color(100, 100, 100);
    private static final Color highlightColor = Color.red;
    /**
     * Inclusive range shown. Both are null until setDateRange, and while either is null nothing
     * counts as in range.
     */
    private Date startDate, endDate;
    /**
     * Recorded drawing commands: rebuilt in paintComponent only when dirty, and replayed on every
     * paint.
     */
    private DrawingList canvas = null;
    private PanelLayout layout = new PanelLayout();
    private Vector<DateTick> ticks;
    private DatedRecord markers[];
    private Orientation orientation = Orientation.getDefaultOrientation();
    /**
     * Pixel length of the time axis, including the 30 px padding at each end; set by updateLayout.
     */
    private float plotLength;
    /**
     * Thickness of the band holding tick and date labels, measured from a sample string.
     */
    private float labelWidth;
    /**
     * Fixed panel size from the constructor or the setters; plotLength follows a change only at
     * the next refresh.
     */
    private int width, height;
    private SimpleDateFormat labelFormat;
    /**
     * True when the canvas must be rebuilt; it starts true so the first paint draws.
     */
    private boolean dirty = true;
    private boolean showToday = true;
    /**
     * Minimum pixel gap between tick labels: the bold width of a sample string, set by refresh.
     */
    private float tickSpacing;
    private Font font;
    private int topMargin;
    private ChartHost host;
    /**
     * Icons for grouped markers together with their records. refresh resets them and drawMarkers
     * fills them, so tooltips match the last drawing.
     */
    private Vector<MarkerHitBox> hitBoxes;
    /**
     * Toolkit may return this image before it has loaded; the host is passed as image observer in
     * addImage so it is told when loading completes.
     */
    private static final Image markerImage = Toolkit.getDefaultToolkit().getImage(ClipboardUtil.getResourcesDir() + xorString(xorChars("")));

    /**
     * Registers for option, date-range and data events and for the format and separator settings.
     * The font is set before updateLayout because that method measures labels with it. No ticks or
     * markers exist until setDateRange or another event calls refresh.
     */
    public TimelineChart(int width, int height, int topMargin, ChartHost host) {
        this.topMargin = topMargin;
        this.host = host;
        AppSettings.getInstance().addListener((ChartOptionsListener) this);
        AppSettings.getInstance().addListener((DateRangeListener) this);
        AppSettings.getInstance().addListener((DataListener) this);
        font = ChartHost.getDefaultFont();
        setFont(font);
        canvas = new DrawingList();
        this.width = width;
        this.height = height;
        updateLayout();
        Settings.getFormat().addListener(this);
        Settings.getSeparator().addListener(this);
        updateFormats();
    }

    private void updateFormats() {
        // When the format setting equals strings[7], week labels are strings[8], the separator,
        // then strings[9]. Otherwise the two parts swap order, and the day pattern switches from
        // strings[10] to strings[11].
        boolean sundayFirst = strings[7].equals(Settings.getFormat().getValue());
        String separator = Settings.getSeparator().getValue();
        weekFormat = sundayFirst ? new SimpleDateFormat(strings[8] + separator + strings[9]) : new SimpleDateFormat(strings[9] + separator + strings[8]);
        dayFormat = sundayFirst ? new SimpleDateFormat(strings[10]) : new SimpleDateFormat(strings[11]);
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        setBackground(Color.WHITE);
        super.paintComponent(g2);
        // Only the first paint after a state change pays for layout; later paints replay the
        // recorded canvas.
        if (dirty) {
            canvas.clear();
            canvas.addFont(false, font);
            FontMetrics fm = getFontMetrics(font);
            int fontHeight = fm.getHeight();
            // The origin is a fresh Point from getOrigin, so shifting it below for the markers
            // never moves the axis on the next rebuild.
            Point origin = getOrigin();
            drawTicks(origin, fontHeight, fm);
            layout.setLabelWidth(labelWidth);
            layout.setPlotLength(plotLength);
            layout.setOrigin(origin);
            layout.draw(canvas, orientation);
            drawTodayMarker(origin);
            // Markers sit past the label band: below it in landscape, and to its right in portrait
            // and in landscape compare mode.
            if (orientation == Orientation.LANDSCAPE) {
                origin.y += labelWidth;
                if (AppSettings.compareMode) {
                    origin.x += labelWidth;
                }
            } else {
                origin.x += labelWidth;
            }
            drawMarkers(origin, fm);
            dirty = false;
        }
        canvas.paint(g2);
    }

    /**
     * Draws a line across the label band at today's position, only when today falls inside the
     * inclusive range. The added 30 is the tick padding, and the unshifted getOrigin keeps the
     * line on the same scale as the ticks.
     */
    private void drawTodayMarker(Point origin) {
        if (showToday) {
            canvas.addColor(false, highlightColor);
            Date today = new Date();
            if (isInRange(today)) {
                // Example: at 2 px per day, with today 15 whole days after startDate, todayLen is
                // 30 and the line sits 60 px past the origin.
                float todayLen = scaleSpan(getDayScale(), startDate, today);
                if (orientation == Orientation.LANDSCAPE) {
                    int x0 = (int) (30.0F + getOrigin().x + todayLen);
                    canvas.addOval(false, x0, origin.y, x0, origin.y + labelWidth);
                    if (!AppSettings.compareMode) return;
                }
                int y0 = (int) (30.0F + getOrigin().y + todayLen);
                canvas.addOval(false, origin.x, y0, origin.x + labelWidth, y0);
            }
        }
    }

    /**
     * Walks the sorted markers and draws one only when it lies more than 0.9 of a line height past
     * the last drawn marker. A marker inside that gap adds its record to the drawn marker's hit
     * box and puts an icon there. Example: a line height of 20 gives a gap of 18, so offsets 100
     * and 110 draw the first and fold the second under it.
     */
    private void drawMarkers(Point origin, FontMetrics fm) {
        boolean compareMode = AppSettings.compareMode;
        DatedRecord lastMarker = null;
        if (markers != null) {
            for (DatedRecord marker : markers) {
                if (marker != null) {
                    Date date = marker.getDate();
                    // Rows without a date were left null, and dates outside the range are skipped
                    // without becoming lastMarker.
                    if (date != null && isInRange(date)) {
                        if (lastMarker == null || lastMarker.getOffset() + getMarkerOffset(fm) < marker.getOffset()) {
                            if (orientation == Orientation.LANDSCAPE) {
                                drawRotatedMarker(origin, marker, font, fm);
                                if (compareMode) {
                                    drawMarker(origin, marker, fm);
                                }
                            } else {
                                drawMarker(origin, marker, fm);
                            }
                            lastMarker = marker;
                            if (!compareMode) continue;
                        }

                        // a marker too close to the previous one is grouped under an icon instead of drawn
                        MarkerHitBox hitBox = getHitBox(lastMarker);
                        // Bounds are computed once per group from the drawn marker, so every
                        // folded record shares one icon position.
                        if (hitBox.getBounds() == null) {
                            Rectangle bounds = getMarkerBounds(origin, fm, lastMarker);
                            canvas.addImage(false, markerImage, bounds.x, bounds.y, host);
                            hitBox.setBounds(bounds);
                        }
                        canvas.addImage(false, markerImage, hitBox.getBounds().x, hitBox.getBounds().y, host);
                        hitBox.addRecord(marker);
                    }
                }
                if (compareMode) break;
            }
        }
    }

    /**
     * With a line height of 20, markers must be more than 18 px apart to get their own label.
     */
    private static float getMarkerOffset(FontMetrics fm) {
        return fm.getHeight() * .9f;
    }

    /**
     * Landscape: a square of half a line height, centred on the marker's x, at the top edge of the
     * label band. Portrait: the same square just right of the marker's week-date label, 3 px above
     * its line.
     */
    private Rectangle getMarkerBounds(Point origin, FontMetrics fm, DatedRecord lastMarker) {
        if (orientation == Orientation.LANDSCAPE) {
            int x = (int) (origin.x + lastMarker.getOffset() - fm.getHeight() / 4);
            int y = (int) (origin.y - labelWidth);
            return new Rectangle(x, y, fm.getHeight() / 2, fm.getHeight() / 2);
        }
        float y = origin.y + lastMarker.getOffset() - 3;
        int x = (int) (origin.x - labelWidth + 4 + fm.stringWidth(weekFormat.format(lastMarker.getDate())));
        return new Rectangle(x, (int) y, (int) (fm.getHeight() * .5), (int) (fm.getHeight() * .5));
    }

    /**
     * Finds the box for a drawn marker with Vector.contains, which uses MarkerHitBox.equals. The
     * first lookup stores a new box, so later folded markers reach the same one.
     */
    private MarkerHitBox getHitBox(DatedRecord lastMarker) {
        MarkerHitBox hitBox = new MarkerHitBox(lastMarker);
        if (hitBoxes.contains(hitBox)) {
            return hitBoxes.get(hitBoxes.indexOf(hitBox));
        } else {
            hitBoxes.add(hitBox);
            return hitBox;
        }
    }

    /**
     * Portrait marker: a gray date label in the band left of origin.x, a 20 px stroke along the
     * axis and the name 22 px to the right. The text baseline drops a third of a line height so
     * the text centres on the stroke.
     */
    private void drawMarker(Point origin, DatedRecord marker, FontMetrics fm) {
        float y = origin.y + marker.getOffset();
        float dateY = y + fm.getHeight() / 3;
        canvas.addColor(false, labelColor);
        canvas.addString(false, weekFormat.format(marker.getDate()), origin.x - labelWidth + 4, dateY);
        canvas.addColor(false, Color.black);
        canvas.addOval(false, origin.x, y, origin.x + 20, y);
        canvas.addString(false, marker.getName(), origin.x + 22, dateY);
    }

    /**
     * Landscape marker: the week date rotated above the axis just right of the marker's x, then a
     * 20 px stroke down from origin.y. The name is slanted at the stroke's end, shifted left by
     * its own width and pivoting near that end.
     */
    private void drawRotatedMarker(Point origin, DatedRecord marker, Font font, FontMetrics fm) {
        float y;
        double angle;
        float x0 = origin.x + marker.getOffset();
        canvas.addColor(false, labelColor);
        angle = verticalAngle;
        double textY = origin.y - 5;
        double baseX = x0 + fm.getHeight() / 4;
        canvas.addText(false, weekFormat.format(marker.getDate()), baseX, textY, angle, font, baseX, textY);
        canvas.addColor(false, Color.black);
        y = origin.y + 20;
        canvas.addOval(false, (int) x0, origin.y, (int) x0, y);
        angle = slantAngle;
        textY = (double) y + fm.getHeight() / 4;
        baseX = (double) x0 + fm.getHeight() / 2;
        canvas.addText(false, marker.getName(), x0 - fm.stringWidth(marker.getName()), y, angle, font, baseX, textY);
    }

    /**
     * Landscape leaves 60 px before the axis and portrait 100 px; both start 15 px below
     * topMargin, so a topMargin of 20 gives y 35. In landscape, updateLayout subtracts twice this
     * x from the width, so it is also the right margin.
     */
    public Point getOrigin() {
        Point origin = new Point();
        if (orientation == Orientation.LANDSCAPE) {
            origin.setLocation(60, 15f + topMargin);
            if (!AppSettings.compareMode) return origin;
        }
        origin.setLocation(100, 15f + topMargin);
        return origin;
    }

    /**
     * Compares the dates at local midnight, so the range is inclusive by day: 23:00 on endDate's
     * day is in range. Returns false while no range is set.
     */
    private boolean isInRange(Date test) {
        if (startDate == null || endDate == null) return false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(test);
        clearTime(cal);
        Date trimDate = cal.getTime();
        cal.setTime(startDate);
        clearTime(cal);
        Date trimStart = cal.getTime();
        cal.setTime(endDate);
        clearTime(cal);
        Date trimEnd = cal.getTime();
        return (trimStart.before(trimDate) || trimStart.equals(trimDate))
                && (trimEnd.after(trimDate) || trimEnd.equals(trimDate));
    }

    private void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Landscape ticks stand above the axis, with a mark one line height less 4 px tall and the
     * label 4 px to its right. Portrait ticks end 4 px past origin.x, with the label to the left;
     * each label's width is measured on its own.
     */
    private void drawTicks(Point origin, int fontHeight, FontMetrics fm) {
        boolean compareMode = AppSettings.compareMode;
        canvas.addColor(false, tickColor);
        if (ticks != null) {
            float x0;
            if (orientation == Orientation.LANDSCAPE) {
                for (DateTick tick : ticks) {
                    x0 = origin.x + tick.getPosition();
                    canvas.addOval(false, x0, origin.y, x0, origin.y - fontHeight + 4);
                    canvas.addString(false, tick.getFormat().format(tick.getDate()), x0 + 4, origin.y - 2);
                    if (compareMode) return;
                    if (compareMode) break;
                }
                if (!compareMode) return;
            }
            for (DateTick tick : ticks) {
                float y0 = origin.y + tick.getPosition();
                String dateString = tick.getFormat().format(tick.getDate());
                int labelWidth = fm.stringWidth(dateString);
                canvas.addOval(false, origin.x - labelWidth - 4, y0, origin.x + 4, y0);
                canvas.addString(false, dateString, origin.x - labelWidth - 4, y0 - 2);
                if (compareMode) return;
            }
        }
    }

    /**
     * The landscape axis spans the width less both 60 px margins, so 800 wide gives 680; the
     * portrait axis spans the height less 30. refresh must run this before ticks and markers are
     * scaled.
     */
    private void updateLayout() {
        if (orientation == Orientation.LANDSCAPE) {
            plotLength = getPanelWidth() - getOrigin().x * 2;
            plotLength = AppSettings.compareMode ? getPanelHeight() - 30 : plotLength;
        } else {
            plotLength = getPanelHeight() - 30;
        }
        FontMetrics fm = getFontMetrics(font);
        labelWidth = fm.stringWidth(strings[6]);
        // a blank sample label measures a line's height
        if (labelWidth == 0) labelWidth = fm.getHeight();
    }

    /**
     * Order matters here. tickSpacing and plotLength must be current before computeTicks, and
     * buildMarkers scales by the same plotLength. Hit boxes are cleared so drawMarkers regroups
     * from scratch.
     */
    public void refresh() {
        Font font = getFont();
        Font boldFont = new Font(font.getFontName(), Font.BOLD, font.getSize());
        FontMetrics fm = getFontMetrics(boldFont);
        tickSpacing = fm.stringWidth(strings[12]);
        if (tickSpacing == 0) tickSpacing = fm.getHeight();
        hitBoxes = new Vector<MarkerHitBox>();
        updateLayout();
        computeTicks();
        buildMarkers(AppSettings.getInstance().getRows());
        dirty = true;
        host.repaint();
    }

    private int getPanelWidth() {
        return width;
    }

    private int getPanelHeight() {
        return height;
    }

    /**
     * Does not lay out again; call refresh afterwards so plotLength follows.
     */
    public void setPanelWidth(int width) {
        this.width = width;
    }

    public void setPanelHeight(int height) {
        this.height = height;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getPanelWidth(), getPanelHeight());
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(getPanelWidth(), getPanelHeight());
    }

    /**
     * Reports the chart origin as x and y rather than the panel's position, with the stored size.
     */
    @Override
    public Rectangle getBounds() {
        return new Rectangle(getOrigin().x, getOrigin().y, getPanelWidth(), getPanelHeight());
    }

    @Override
    public void setDateRange(Date start, Date end) {
        this.startDate = start;
        this.endDate = end;
        refresh();
    }

    /**
     * Chooses the tick kind from how many days one label width covers. Example: 660 px less 60 px
     * padding is 600 px; 300 days gives 0.5 days per px, and a 60 px label covers 30 days. months
     * then rounds to 1, giving month ticks over 10 intervals. With 120 days the interval is 12,
     * months rounds to 0 and weeks to 2, so ticks fall every 2 weeks.
     */
    private void computeTicks() {
        boolean compareMode = AppSettings.compareMode;
        if (endDate == null || startDate == null) return;
        // Whole days between the local times, truncated: a span of 1.5 days counts as 1.
        long duration = (localTime(endDate) - localTime(startDate)) / (24 * 3600 * 1000);
        float padding = getTickPadding();
        float offset = plotLength - padding * 2;
        float dateScale = (float) duration / offset;
        int intervals = (int) (offset / getTickSpacing());
        // days covered by one label width decide between month, week and day ticks
        double interval = dateScale * getTickSpacing();
        double months = Math.round(interval / 30D);
        if (months < 1) {
            double weeks = Math.round(interval / 7D);
            if (weeks >= 1) {
                addWeekTicks(intervals, padding, weeks);
                if (compareMode) addDayTicks(intervals, padding, interval);
            } else {
                addDayTicks(intervals, padding, interval);
            }
            if (!compareMode) return;
        }
        addMonthTicks(intervals, duration, padding, months);
    }

    /**
     * The first tick is startDate at the padding, then one every max(1, interval) days while not
     * past endDate; the cast truncates, so 2.7 steps by 2. The lenient Calendar carries the day of
     * year into the next year.
     */
    private void addDayTicks(int intervals, float padding, double interval) {
        boolean compareMode = AppSettings.compareMode;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        float position = -1;
        ticks = new Vector<DateTick>(intervals);
        labelFormat = dayFormat;
        ticks.add(new DateTick(cal.getTime(), labelFormat, padding));
        float scale = getDayScale();
        for (int i = 1; i < intervals; i++) {
            cal.set(Calendar.DAY_OF_YEAR, (int) (cal.get(Calendar.DAY_OF_YEAR) + Math.max(1, interval)));
            if (cal.getTime().after(endDate)) break;
            position = padding + scaleSpan(scale, startDate, cal.getTime());
            ticks.add(new DateTick(cal.getTime(), labelFormat, position));
            if (compareMode) break;
        }
        cal.setTime(endDate);
        float endPosition = padding + scaleSpan(scale, startDate, cal.getTime());
        // Drops the last step tick when the end label would fall within tickSpacing of it. With
        // spacing 60, a tick at 500 and an end at 540 loses the tick at 500; the end tick is
        // appended either way.
        if (position + getTickSpacing() > endPosition) {
            ticks.remove(ticks.size() - 1);
        }
        ticks.add(new DateTick(cal.getTime(), labelFormat, endPosition));
    }

    /**
     * Pixels per whole day over the plot less both paddings: 600 px over 300 days is 2. A range
     * within a single day gives a zero duration and a non-finite scale.
     */
    private float getDayScale() {
        long duration = (localTime(endDate) - localTime(startDate)) / (24 * 3600 * 1000);
        float padding = getTickPadding();
        return (plotLength - padding * 2) / duration;
    }

    /**
     * Same shape as addDayTicks, but it steps whole weeks (the interval cast to int) and the loop
     * allows up to intervals steps.
     */
    private void addWeekTicks(int intervals, float padding, double interval) {
        boolean compareMode = AppSettings.compareMode;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        float position = -1;
        ticks = new Vector<DateTick>(intervals);
        labelFormat = weekFormat;
        float scale = getDayScale();
        ticks.add(new DateTick(cal.getTime(), labelFormat, padding + scaleSpan(scale, startDate, cal.getTime())));
        for (int i = 0; i < intervals; i++) {
            cal.add(Calendar.WEEK_OF_YEAR, (int) interval);
            if (cal.getTime().after(endDate)) break;
            position = padding + scaleSpan(scale, startDate, cal.getTime());
            ticks.add(new DateTick(cal.getTime(), labelFormat, position));
            if (compareMode) break;
        }
        cal.setTime(endDate);
        float endPosition = padding + scaleSpan(scale, startDate, cal.getTime());
        if (position + getTickSpacing() > endPosition) {
            ticks.remove(ticks.size() - 1);
        }
        ticks.add(new DateTick(cal.getTime(), labelFormat, endPosition));
    }

    /**
     * Uses year labels when the range exceeds 365 days, month labels otherwise. The first tick is
     * the first of the start month, or of the next month when the start day is past 15 (20 March
     * gives 1 April). That tick sits at the padding even though its date differs from startDate.
     * Each step adds the rounded month count, and the end tick is the first of endDate's month.
     */
    private void addMonthTicks(int intervals, long duration, float padding, double months) {
        boolean compareMode = AppSettings.compareMode;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        float position = -1;
        ticks = new Vector<DateTick>(intervals);
        labelFormat = duration > 365 ? yearFormat : monthFormat;
        // a start in the second half of a month begins at the next month
        int startIdx = startDay > 15 ? 1 : 0;
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + startIdx);
        ticks.add(new DateTick(cal.getTime(), labelFormat, padding));
        float scale = getDayScale();
        Date nextDate;
        for (int i = 1; i < intervals; i++) {
            cal.set(Calendar.MONTH, (int) (cal.get(Calendar.MONTH) + months));
            nextDate = cal.getTime();
            if (!compareMode && nextDate.after(endDate)) break;
            position = padding + scaleSpan(scale, startDate, nextDate);
            ticks.add(new DateTick(nextDate, labelFormat, position));
            if (compareMode) break;
        }
        cal.setTime(endDate);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        float endPosition = padding + scaleSpan(scale, startDate, cal.getTime());
        if (position + getTickSpacing() > endPosition) {
            ticks.remove(ticks.size() - 1);
        }
        ticks.add(new DateTick(cal.getTime(), labelFormat, endPosition));
    }

    private float getTickSpacing() {
        return tickSpacing;
    }

    @Override
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        refresh();
        dirty = true;
        host.repaint();
    }

    @Override
    public void setShowToday(boolean showToday) {
        // Only a redraw is needed, because today's position is taken from the existing range at
        // paint time.
        this.showToday = showToday;
        dirty = true;
        host.repaint();
    }

    @Override
    public void onDataChanged(Vector<DataRow> data) {
        refresh();
        dirty = true;
        host.repaint();
    }

    /**
     * Allocates one slot per row; rows with no date in column 3 stay null. The name is column 1's
     * text, and the offset is the padding plus the scaled days from startDate. The sort uses
     * DatedRecord's own order with nulls last, and drawMarkers' gap test runs in that order. Null
     * data empties an existing array but leaves a never-built one null.
     */
    private void buildMarkers(Vector<DataRow> data) {
        boolean compareMode = AppSettings.compareMode;
        if (endDate == null || startDate == null) return;
        float scale = getDayScale();
        float padding = getTickPadding();
        if (data != null) {
            markers = new DatedRecord[data.size()];
            for (int i = 0; i < data.size(); i++) {
                DataRow row = data.get(i);
                Date rowDate = (Date) (row.getValue(3));
                if (compareMode) break;
                if (rowDate != null) {
                    String name = row.getValue(1).toString();
                    float length = padding + scaleSpan(scale, startDate, rowDate);
                    markers[i] = new DatedRecord(rowDate, name, length, row.getKey());
                }
                if (compareMode) break;
            }
        } else if (markers != null) {
            markers = new DatedRecord[0];
        }
        if (markers != null && markers.length > 1) Arrays.sort(markers, Comparator.nullsLast(DatedRecord::compareTo));
    }

    private float getTickPadding() {
        return 30;
    }

    /**
     * Whole local days between the dates, truncated toward zero, times pixels per day: 10.5 days
     * at 2 px per day gives 20.
     */
    private float scaleSpan(float scale, Date start, Date end) {
        return scale * (float) ((localTime(end) - localTime(start)) / (24 * 3600 * 1000));
    }

    // whole days are counted in local time, so a span over a summer time change keeps its last day
    private static long localTime(Date date) {
        return date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
    }

    /**
     * Empties the chart data without setting dirty or repainting. Until a range is set again,
     * computeTicks and buildMarkers return early.
     */
    public void clear() {
        startDate = null;
        endDate = null;
        ticks = null;
        markers = null;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        boolean compareMode = AppSettings.compareMode;
        String tip = null;
        for (MarkerHitBox box : hitBoxes) {
            if (box.getBounds().contains(event.getPoint())) {
                StringBuffer msg = new StringBuffer();
                msg.append(strings[4]).append(ConfigUtil.getLocalizedString(strings[0])).append(strings[1]);
                for (Object item : box.getRecords()) {
                    DatedRecord rec = (DatedRecord) item;
                    msg.append(strings[3])
                            .append(rec.getName())
                            .append("")
                            .append(weekFormat.format(rec.getDate()))
                            .append(strings[5]);
                    if (compareMode) break;
                }
                msg.append(strings[2]);
                tip = msg.toString();
            }
            if (compareMode) break;
        }
        return tip;
    }

    @Override
    public void onStateChanged(ChangeEvent2 event, String property, String value) {
        updateFormats();
        refresh();
    }

    /**
     * Flips the only character of a one-character string with 28 before xorString; empty and
     * longer strings pass through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2 && result.length > 0) {
            result[0] = (char) (result[0] ^ 28);
        }
        return result;
    }

    /**
     * XORs each character in place with one of five values picked by its index mod 5, then returns
     * the interned String.
     */
    private static String xorString(char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            char var;
            switch (i % 5) {
                case 0: var = 39; break;
                case 1: var = 110; break;
                case 2: var = 24; break;
                case 3: var = 18; break;
                default: var = 28; break;
            }
            arr[i] = (char) (arr[i] ^ var);
        }
        return new String(arr).intern();
    }
}
