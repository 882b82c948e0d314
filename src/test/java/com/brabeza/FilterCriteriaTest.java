/*
 * Writes a small document whose dates are offsets from today to a temporary file, loads it once
 * into the shared doc, and checks which row ids each set of filter criteria keeps. Every check
 * goes through the document: the criteria become a filter string and each row is tested against
 * that string, so the factories, the string form and the matching are exercised together.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

// the filter criteria (Entry, the *Filter factories) over a document whose dates are relative to today
public class FilterCriteriaTest {
	static AppSettings doc;
	static Date today, endOfToday;

	/**
	 * Midnight today moved by offset days through Calendar; day(-10), for example, is midnight ten
	 * days back.
	 */
	static Date day(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Entry.startOfToday());
		c.add(Calendar.DAY_OF_YEAR, offset);
		return c.getTime();
	}

	@BeforeClass
	public static void load() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The header 0, 181, 8, 1, 2, 3, cells gives a running number, the id, the level, the
		// name, start, finish and folder cells; 102 runs only today and uses folder 7 (category
		// Staff), 103 uses folder 8.
		String text = "#folder\t7\tAlice\tStaff\tA\n#folder\t8\tBob\tContractors\tB\n0\t181\t8\t1\t2\t3\tcells\n"
				+ "1\t101\t1\tPhase\t" + f.format(day(-10)) + "\t" + f.format(day(10)) + "\t\n"
				+ "2\t102\t2\tToday\t" + f.format(day(0)) + "\t" + f.format(day(0)) + "\t7=x\n"
				+ "3\t103\t2\tLater\t" + f.format(day(20)) + "\t" + f.format(day(30)) + "\t8=y\n"
				+ "4\t104\t3\tPast\t" + f.format(day(-30)) + "\t" + f.format(day(-20)) + "\t\n";
		File file = File.createTempFile("filters", ".tsv");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		doc = new AppSettings();
		doc.load(file.getPath(), false);
		today = day(0);
		// One second before tomorrow's midnight, so a range ending here covers all of today.
		endOfToday = new Date(day(1).getTime() - 1000);
	}

	// ids of the rows the criteria keep, through the document's filter strings
	static List<Integer> kept(List<Entry> criteria) {
		String filter = doc.toFilterString(criteria);
		return doc.getRows().stream().filter(row -> doc.matchesFilter(row, filter)).map(DataRow::getId).toList();
	}

	@Test
	public void periodsSelectByStartOrFinishOverlapOrContainment() {
		assertEquals(Arrays.asList(102), kept(DateFieldFilter.create(2, today, endOfToday)));
		// Moving the start one second past midnight drops 102, whose start in column 2 is exactly
		// today's midnight.
		assertEquals(Arrays.asList(), kept(DateFieldFilter.create(2, new Date(today.getTime() + 1000), endOfToday)));
		assertEquals(Arrays.asList(104), kept(DateFieldFilter.create(3, day(-20), day(-20))));
		assertEquals(Arrays.asList(101, 102), kept(DateRangeFilter.create(today, endOfToday)));
		assertEquals(Arrays.asList(101, 102), kept(RelativeDateRangeFilter.create(today, endOfToday)));
		assertEquals(Arrays.asList(101, 102), kept(SingleDateFilter.create(today)));
		assertEquals(Arrays.asList(101, 102), kept(DateSpanFilter.create(day(-10), day(10))));
	}

	@Test
	public void weekNumbersAndSpansFollowToday() {
		assertEquals(Arrays.asList(102), kept(WeekNumberFilter.create()));
		assertEquals(Arrays.asList(102), kept(WeekNumberAltFilter.create()));
		assertEquals(Arrays.asList(101, 104), kept(SpanFilter.create()));
		assertEquals(Arrays.asList(104), kept(SpanAltFilter.create()));
		assertEquals(Arrays.asList(101, 102, 103, 104), kept(AllRangeFilter.create()));
	}

	@Test
	public void outlineLevelsStatesAndResourceTypes() {
		// Level column 8 at most 2 keeps levels 1, 2 and 2 and drops 104 at level 3.
		assertEquals(Arrays.asList(101, 102, 103), kept(Arrays.asList(new Entry(8, Operator.AT_MOST, 2, null, true))));
		// With the last argument false, HAS_CELLS keeps 101 and 104, the two rows whose cells
		// field is empty.
		assertEquals(Arrays.asList(101, 104), kept(Arrays.asList(new Entry(0, Operator.HAS_CELLS, null, null, false))));
		assertEquals(Arrays.asList(102), kept(GroupFilter.parse("Staff")));
		assertEquals(Arrays.asList(103), kept(CustomTypeFilter.parse("Bob", doc)));
	}

	@Test
	public void onlyRealFiltersHideRows() {
		assertTrue(doc.isDefaultFilter(doc.toFilterString(CustomRangeFilter.create())));
		assertTrue(doc.isDefaultFilter(""));
		assertFalse(doc.isDefaultFilter(doc.toFilterString(GroupFilter.parse("Staff"))));
	}
}
