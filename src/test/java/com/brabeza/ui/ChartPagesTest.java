/*
 * Drives the running main window on the Swing event thread to check the calendar, diagram and
 * chart pages. openFrame makes a fresh settings folder and writes nearToday with dates counted
 * back from the current clock, so its chart always ends on today. Other tests write small files
 * with fixed dates. The helpers open a document by path, show a view by number, search the
 * component tree by type, and paint a chart into an image. Tests then count black tick pixels on a
 * row just above the chart's origin. All tests share one frame and AppFrameBase's static state, so
 * each test reopens the document it needs before showing a view.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.DataRow;
import com.brabeza.spv.AppFrameBase;

// The calendar, diagram and chart pages (views 6, 10, 11) as the main window shows them.
public class ChartPagesTest {
	/**
	 * A class rule, because openFrame and nearToday are static and are created once for every test
	 * in the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static File nearToday;

	// nearToday: A and B run the ten days to today (A with a float of 2, B 50 % complete), M is a milestone three
	// days ago, U has no dates; all are charted by default (column 11)
	@BeforeClass
	public static void openFrame() throws Exception {
		// Settings.dir is set before Settings.init so that init works on the new empty folder.
		Settings.dir = tmp.newFolder();
		Settings.init();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// A day is 86,400,000 ms. Subtracting multiples of it from now gives the dates relative to
		// today, formatted in the default time zone.
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		// The shared tail of rows A and B: a start ten days ago, a finish today, a duration of "10
		// DAYS" and a 1. A then appends its float of 2, while B leaves that column empty and puts
		// 50 in the next.
		String rows = "\t" + f.format(new Date(now - 10 * day)) + "\t" + f.format(new Date(now)) + "\t10 DAYS\t1";
		String m = f.format(new Date(now - 3 * day));
		nearToday = tmp.newFile("today.tsv");
		// The first line lists the file's column numbers in order. In each row, the second field
		// is the number that getEntry looks up (101 to 104). M starts and finishes on the same
		// day, and U leaves both dates empty.
		Files.write(nearToday.toPath(), Arrays.asList("0\t181\t8\t1\t2\t3\t4\t11\t5\t12", "1\t101\t1\tA" + rows + "\t2", "2\t102\t2\tB" + rows + "\t\t50",
				"3\t103\t2\tM\t" + m + "\t" + m + "\t0 DAYS\t1", "4\t104\t1\tU\t\t\t\t1"));
		// invokeAndWait returns only once the frame is built, so AppFrameBase.instance exists
		// before any test runs.
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
	}

	/**
	 * Callers are already on the event thread. The path must be set before loadDocument, which is
	 * the step that reads it.
	 */
	private static void open(String path) {
		AppFrameBase.setPath(path);
		AppFrameBase.instance.loadDocument();
	}

	/**
	 * The tab is selected first so that getCurrentTable returns that tab's table. By the test's
	 * comments, tab 0 lists starts and tab 1 lists finishes.
	 */
	private static int rows(CalendarPanel page, int tab) {
		find(page, JTabbedPane.class).setSelectedIndex(tab);
		return page.getCurrentTable().getRowCount();
	}

	/**
	 * Depth-first search in component order. It returns the first match, returns a matching
	 * container without looking inside it, and gives null when nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	// the chart page (view 11) shown, and its chart sized as laid out
	private static TimelineChart showChart() {
		AppFrameBase.showView(11, null);
		// The chart is the view of the scroll pane that is the page's first child.
		ChartHost page = (ChartHost) AppFrameBase.currentView.getView();
		TimelineChart chart = (TimelineChart) ((JScrollPane) page.getComponent(0)).getViewport().getView();
		// The chart has not been laid out yet, so it is given its preferred size. The image in
		// paint is made from getWidth and getHeight, and BufferedImage rejects a width or height
		// of 0.
		chart.setSize(chart.getPreferredSize());
		return chart;
	}

	private static BufferedImage paint(TimelineChart chart) {
		// TYPE_INT_RGB pixels are opaque, so getRGB can be compared directly with
		// Color.black.getRGB() and Color.red.getRGB().
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		chart.paint(image.getGraphics());
		return image;
	}

	@Test
	public void calendarListsThePeriodOfItsDateAndSwitchesIt() throws Exception {
		// The resource URL is turned into a file path because open takes a path string.
		String plan = new File(ChartPagesTest.class.getResource("/com/brabeza/plan.tsv").toURI()).getPath();
		SwingUtilities.invokeAndWait(() -> {
			open(plan);
			AppFrameBase.showView(6, new CalendarPeriod(new GregorianCalendar(2024, 0, 15).getTime(), DatePart.DAY));
			CalendarPanel page = CalendarPanel.getInstance();
			assertEquals(1, rows(page, 0)); // Task 2 starts on the 15th
			assertEquals(0, rows(page, 1)); // none ends on it
			JComboBox<?> scale = find(page, JComboBox.class);
			Container bar = scale.getParent();
			// The bar is sized and laid out by hand so that the scale's x and width hold real
			// values. The check then requires its right edge to lie in the right half of the
			// frame's width.
			bar.setSize(bar.getPreferredSize());
			bar.doLayout();
			int right = scale.getX() + scale.getWidth(), frame = AppFrameBase.instance.getWidth();
			assertTrue(right > frame / 2 && right <= frame); // the scale stands at the window's right
			// Switching the scale to MONTH widens the period, so the finish tab now lists both
			// tasks.
			scale.setSelectedIndex(DatePart.MONTH.ordinal());
			assertEquals(2, rows(page, 1)); // Tasks 1 and 2 end in January
		});
	}

	// the diagram page (view 10) of nearToday
	private static RibbonContext showDiagram() {
		// nearToday is reopened here because another test may have left plan.tsv loaded.
		open(nearToday.getPath());
		AppFrameBase.showView(10, null);
		return (RibbonContext) AppFrameBase.currentView.getView();
	}

	private static void click(RibbonItem node) {
		// The click is aimed at the node's centre with a click count of 1. dispatchEvent delivers
		// it at once, on this thread.
		node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_CLICKED, 0, 0, node.getWidth() / 2, node.getHeight() / 2, 1, false));
	}

	@Test
	public void diagramClickShowsTheRowInTheDetailPaneAndZoomScales() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RibbonContext page = showDiagram();
			// All four rows get a node, including U, which has no dates.
			assertEquals(4, page.itemMap.size());
			DataRow milestone = AppFrameBase.getDocument().getEntry(103);
			RibbonItem node = page.itemMap.get(milestone);
			assertTrue(node instanceof StatusPanel);
			// The page is sized and painted once before the click, so that the node's size, which
			// gives the click point and the width compared after zooming, comes from a laid-out
			// page.
			page.setSize(page.getPreferredSize());
			page.paint(new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			click(node);
			assertEquals("M", DetailPaneTest.details(AppFrameBase.currentView.getBottomView().getComponent()).get(0));
			click(page.itemMap.get(AppFrameBase.getDocument().getEntry(101)));
			assertEquals("A", DetailPaneTest.details(AppFrameBase.currentView.getBottomView().getComponent()).get(0));
			// Clicking a node fills the detail pane at the bottom but keeps the diagram as the
			// main view.
			assertSame(page, AppFrameBase.currentView.getView());
			int width = node.getWidth();
			page.zoomBy(false);
			assertTrue(node.getWidth() > width);
		});
	}

	@Test
	public void diagramNodesShowThePercentCompleteNotTheFloat() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RibbonContext page = showDiagram();
			// A has a float of 2 and no percent value. A 0 here shows that the float is not shown
			// as the node's percentage.
			assertEquals(0, page.itemMap.get(AppFrameBase.getDocument().getEntry(101)).config.getPercentage());
			assertEquals(50, page.itemMap.get(AppFrameBase.getDocument().getEntry(102)).config.getPercentage());
		});
	}

	@Test
	public void chartDrawsDayTicksTodayAndGroupedMarkersAndTurns() throws Exception {
		File spring = tmp.newFile("spring.tsv");
		Files.write(spring.toPath(), Arrays.asList("0\t181\t8\t1\t2\t3\t11", "1\t101\t1\tA\t2027-03-20\t2027-03-20\t1",
				"2\t102\t1\tB\t2027-04-05\t2027-04-05\t1"));
		SwingUtilities.invokeAndWait(() -> {
			open(nearToday.getPath());
			TimelineChart chart = showChart();
			BufferedImage image = paint(chart);
			// y is two pixels above the origin, on the tick marks. A tick is counted where a black
			// pixel follows a non-black one, so a tick several pixels wide counts once, and x
			// starts at 1 because x - 1 is read.
			int ticks = 0, red = 0, y = chart.getOrigin().y - 2;
			for (int x = 1; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) == Color.black.getRGB() && image.getRGB(x - 1, y) != Color.black.getRGB()) ticks++;
				// Red is counted anywhere in each column. More than one red pixel is taken as
				// today's mark or the markers being drawn.
				for (int v = 0; v < image.getHeight(); v++) if (image.getRGB(x, v) == Color.red.getRGB()) red++;
			}
			// Ten days up to and including today span day boundaries 0 to 10, which gives 11
			// ticks.
			assertEquals(11, ticks); // a tick a day
			assertTrue(red > 1);
			String tip = null;
			// Every pixel is probed until some point yields a tooltip; the first one found must
			// name B.
			for (int x = 0; x < image.getWidth() && tip == null; x++)
				for (int v = 0; v < image.getHeight() && tip == null; v++)
					tip = chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, v, 0, false));
			assertNotNull(tip);
			assertTrue(tip.contains("B"));
			TimeZone zone = TimeZone.getDefault();
			// The default zone is switched and then restored in finally so the other tests keep
			// their own zone.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			try {
				open(spring.getPath()); // over the change to summer time on 28 March
				// The two dates are sixteen days apart, so 17 ticks are expected. One of those
				// days is 23 hours long, so stepping by fixed 24-hour spans would place the ticks
				// an hour off.
				assertEquals(17, ticks(showChart()));
			} finally {
				TimeZone.setDefault(zone);
			}
			AppSettings.getInstance().setOrientation(Orientation.PORTRAIT, true);
			// After the switch to portrait, the first chart's origin is expected to move to x 100.
			assertEquals(100, chart.getOrigin().x);
		});
	}

	@Test
	public void chartPageShowsItsRibbonBarAndTheOtherPagesHideIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			open(nearToday.getPath());
			showChart();
			// The chart's ribbon button is visible only while the chart page is shown. Switching
			// to view 0 hides it.
			assertTrue(RibbonBar.jButton14.isShowing());
			AppFrameBase.showView(0, null);
			assertFalse(RibbonBar.jButton14.isShowing());
		});
	}

	@Test
	public void weekTicksRunForwardOverAYearEnd() throws Exception {
		// The two dates are about ten months apart across a year end, so the ticks are expected to
		// come at week spacing.
		File year = tmp.newFile("year.tsv");
		Files.write(year.toPath(), Arrays.asList("0\t181\t8\t1\t2\t3\t11", "1\t101\t1\tA\t2026-12-01\t2026-12-01\t1",
				"2\t102\t1\tB\t2027-09-30\t2027-09-30\t1"));
		SwingUtilities.invokeAndWait(() -> {
			open(year.getPath());
			TimelineChart chart = showChart();
			BufferedImage image = paint(chart);
			// gap is the distance between the first two ticks. Any later jump of three gaps or
			// more fails the test, which catches weeks that were skipped or run backwards after
			// the year changes.
			int y = chart.getOrigin().y - 2, last = -1, gap = 0;
			for (int x = 1; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) != Color.black.getRGB() || image.getRGB(x - 1, y) == Color.black.getRGB()) continue;
				if (gap == 0 && last >= 0) gap = x - last;
				assertTrue("a week's tick is missing before x " + x, last < 0 || x - last < 3 * gap); // ticks weekly up to the end tick
				last = x;
			}
		});
	}

	// the ticks drawn along a landscape chart's axis
	private static int ticks(TimelineChart chart) {
		// The same edge count as in the chart test, on a freshly painted image.
		BufferedImage image = paint(chart);
		int ticks = 0, y = chart.getOrigin().y - 2;
		for (int x = 1; x < image.getWidth(); x++)
			if (image.getRGB(x, y) == Color.black.getRGB() && image.getRGB(x - 1, y) != Color.black.getRGB()) ticks++;
		return ticks;
	}

	@Test
	public void weekTickLabelsFollowTheDateSeparator() throws Exception {
		File weeks = tmp.newFile("weeks.tsv");
		Files.write(weeks.toPath(), Arrays.asList("0\t181\t8\t1\t2\t3\t11", "1\t101\t1\tA\t2027-01-04\t2027-01-04\t1",
				"2\t102\t1\tB\t2027-06-28\t2027-06-28\t1"));
		// The current separator is saved and restored in finally because Settings is shared by
		// every test.
		String separator = Settings.getSeparator().getValue();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Landscape is forced because the chart test may have left the chart in portrait,
				// and the labels are read from the band above the origin.
				AppSettings.getInstance().setOrientation(Orientation.LANDSCAPE, true);
				Settings.getSeparator().setValue("/");
				open(weeks.getPath());
				TimelineChart chart = showChart();
				int w = chart.getWidth(), y = chart.getOrigin().y; // the tick labels above the axis
				// The label band is captured with "/" as the separator, then repainted with "-"
				// without reopening the document. Different pixels show that the labels follow the
				// separator.
				int[] slashes = paint(chart).getRGB(0, 0, w, y, null, 0, w);
				Settings.getSeparator().setValue("-");
				assertFalse(Arrays.equals(slashes, paint(chart).getRGB(0, 0, w, y, null, 0, w)));
			} finally {
				Settings.getSeparator().setValue(separator);
			}
		});
	}
}
