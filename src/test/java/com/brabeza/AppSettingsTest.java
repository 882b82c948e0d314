/*
 * Loads the plan.tsv test resource into AppSettings and checks the result: rows in outline order
 * with their children, and values typed as dates, durations, numbers and row links, plus folder
 * records and view columns. Further tests merge a row's sub-document below that row, and merge a
 * parent before saving and reopening. One test runs a load, parent merge and save-as twice to show
 * that pages and folders are not duplicated. A broken file must make load raise SaveException.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppSettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolves a resource beside this class to a file system path; going through toURI decodes
	 * escaped characters such as spaces, which a plain URL path would keep.
	 */
	private static String path(String name) throws Exception {
		return new File(AppSettingsTest.class.getResource(name).toURI()).getPath();
	}

	private static AppSettings load() throws Exception {
		AppSettings document = new AppSettings();
		document.load(path("plan.tsv"), false);
		return document;
	}

	@Test
	public void loadsRowsWithLevelsAndTypedValues() throws Exception {
		AppSettings document = load();
		DataRow phase = document.getEntry(101), task1 = document.getEntry(102), task2 = document.getEntry(103);
		assertEquals(Arrays.asList(phase, task1, task2), document.getRows());
		assertEquals(Arrays.asList(task1, task2), phase.getChildren());
		assertEquals(2, task2.getValue(8));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-02-02 17:00"), phase.getValue(3));
		Duration duration = (Duration) task2.getValue(4);
		assertEquals(4.5, duration.getAmount(), 0);
		assertEquals(Period.DAYS, duration.getPeriod());
		ChildList links = (ChildList) task2.getValue(9);
		// assertSame, not assertEquals: the link nodes of column 9 must point at the very DataRow
		// objects the document holds.
		assertSame(phase, links.getNodes().get(0).getRow());
		assertSame(task1, links.getNodes().get(1).getRow());
		assertEquals("Alice", task1.getCells().get(0).getRecord().getName());
		assertEquals("Task", document.getColumns().get(0).getColumn(1).getDisplayName());
	}

	@Test
	public void mergesSubDocumentUnderItsRow() throws Exception {
		AppSettings document = load();
		DataRow task1 = document.getEntry(102);
		assertTrue(task1.isFile());
		AppSettings sub = document.merge(task1, path(task1.getPath()));
		DataRow subTask = document.getEntry(201);
		assertSame(sub.getRows().get(0), subTask);
		// The sub-document's rows 201 and 202 go right after task1 and ahead of task2 in the flat
		// row list.
		assertEquals(Arrays.asList(101, 102, 201, 202, 103), document.getRows().stream().map(DataRow::getId).toList());
		assertEquals(Arrays.asList(subTask), task1.getChildren());
		assertEquals(4, document.getEntry(202).getValue(8));
	}

	@Test
	public void savedWithItsParentMergedKeepsItsOwnTitleAndDescription() throws Exception {
		AppSettings document = load();
		document.merge(null, path("ui/results.tsv")); // a parent with a title and a description
		String saved = tmp.newFile("plan.tsv").getPath();
		document.saveTo(saved);
		AppSettings reopened = new AppSettings();
		reopened.load(saved, false);
		assertEquals("Plan", reopened.getTitle());
		assertEquals("", reopened.getDescription());
	}

	@Test
	public void mergingTheParentAgainAfterSaveAsTakesEachPageAndFolderOnce() throws Exception {
		// Shed names yard as its #parent; both define folder 23, with category Grower in yard and
		// Helper in shed, and each has one view.
		File yard = tmp.newFile("yard.tsv"), shed = tmp.newFile("shed.tsv");
		Files.write(yard.toPath(), Arrays.asList("#folder\t21\tInes\t\t", "#folder\t23\tKai\tGrower\t", "#view\tYardPage\t1\t1\t0"));
		Files.write(shed.toPath(), Arrays.asList("#parent\tyard.tsv", "#folder\t22\tOlek\t\t", "#folder\t23\tKai\tHelper\t", "#view\tMain\t1\t1\t0"));
		String path = shed.getPath();
		// The first pass loads shed, merges yard and saves as saved.tsv; the second loads
		// saved.tsv, merges yard again and saves saved2.tsv, so yard's page and folders meet a
		// document that already carries them.
		for (String name : new String[] { "saved.tsv", "saved2.tsv" }) {
			AppSettings document = new AppSettings();
			document.load(path, false);
			document.merge(null, yard.getPath());
			path = new File(tmp.getRoot(), name).getPath();
			document.saveTo(path);
		}
		AppSettings saved = new AppSettings();
		saved.load(path, false);
		assertEquals(Arrays.asList("Main", "YardPage"), saved.getColumns().stream().map(ColumnLookup::getName).toList());
		// Shed's folders 22 and 23 come first and yard adds only 21; the duplicate 23 keeps shed's
		// Helper category.
		assertEquals(Arrays.asList(22, 23, 21), saved.getFolders().stream().map(Folder::getId).toList());
		assertEquals("Helper", saved.getFolders().get(1).getCategory());
	}

	@Test(expected = SaveException.class)
	public void brokenFileRaisesSaveException() throws Exception {
		new AppSettings().load(path("broken.tsv"), false);
	}
}
