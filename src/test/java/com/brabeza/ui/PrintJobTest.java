/*
 * Starts printing from the File menu, answers the settings panel's option pane, and reads the
 * PostScript that the printer appends to a temporary file to count pages and look for page size,
 * copies and text. Because the file only grows, each test takes its length before printing and
 * reads only what follows. Print settings are checked live through AppFrameBase.getOptions while
 * the panel is open, and after the job through a new PrintSettings that reads back what was saved.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;

import printer.PostScriptPrinter;

// Print as the File menu starts it: the settings panel, then the view's pages to the print service (the PostScript
// stand-in printer)
public class PrintJobTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openWindow() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		// Set before the window is built, so every job in this class writes to this one file.
		PostScriptPrinter.file = tmp.newFile("printer.ps");
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
		TablePagesTest.load("/com/brabeza/ui/tables.tsv");
	}

	static PrintSettingsPanel openPrint() throws Exception {
		// The panel sits in a modal dialog opened by a later event, so the window list is polled
		// for a window that contains a PrintSettingsPanel.
		Window w = OptionsDialogTest.waitFor(() -> AppFrameBase.getMenus().printItem.doClick(),
				x -> !OptionsDialogTest.find((Container) x, PrintSettingsPanel.class).isEmpty());
		return OptionsDialogTest.find(w, PrintSettingsPanel.class).get(0);
	}

	static void ok(PrintSettingsPanel panel) throws Exception {
		// Setting the enclosing option pane's value closes it as if OK were pressed, which starts
		// the job.
		OptionsDialogTest.edt(() -> ((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, panel))
				.setValue(JOptionPane.OK_OPTION));
		// An empty invokeAndWait returns only after every event queued before it, the job
		// included, has run.
		OptionsDialogTest.edt(() -> { }); // the print job has run
	}

	/**
	 * Returns whether the field's input verifier accepts the text, the same check that runs when
	 * focus leaves the field.
	 */
	static boolean enter(JTextField field, String text) {
		field.setText(text);
		return field.getInputVerifier().verify(field);
	}

	// the jobs printed since the printer's output was that long
	static String printed(int from) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so string length equals byte count and an
		// offset taken by an earlier read lines up with this substring.
		return new String(Files.readAllBytes(PostScriptPrinter.file.toPath()), StandardCharsets.ISO_8859_1).substring(from);
	}

	/**
	 * Counts non-overlapping matches from the start of the text.
	 */
	static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	@Test
	public void settingsAreStoredSavedAndUsed() throws Exception {
		int from = printed(0).length();
		PrintSettingsPanel p = openPrint();
		PrintSettings s = AppFrameBase.getOptions();
		OptionsDialogTest.edt(() -> {
			p.mediaCombo.setSelectedItem("iso-a4");
			p.metricRadio.doClick();
			// A non-number, a negative margin and zero copies are each refused; only the valid
			// entries stay.
			assertFalse(enter(p.leftMarginField, "x"));
			assertFalse(enter(p.leftMarginField, "-1"));
			assertTrue(enter(p.leftMarginField, "0.5"));
			p.scaleSlider.setValue(50);
			assertFalse(enter(p.copiesField, "0"));
			assertTrue(enter(p.copiesField, "2"));
			p.customMarginsRadio.doClick(); // the page range, while its from field is still blank
			assertTrue(enter(p.pageLeftField, "1"));
			assertTrue(enter(p.pageTopField, "1"));
			p.orientationCombo.setSelectedIndex(1);
		});
		// A4 is about 595 points wide; one point of tolerance allows for rounding in the media
		// size.
		assertEquals(595, s.getPageWidth(), 1);
		assertEquals(0, s.getUnitMode());
		// The margin entered as 0.5 must come back as an imageable x of 36.
		assertEquals(36, s.getImageableX(), 0.01);
		assertEquals(50, s.getScalePercent());
		ok(p);
		String ps = printed(from);
		// The page range 1 to 1 set above limits the job to a single page.
		assertEquals(1, count(ps, "%%Page: "));
		assertTrue(ps.contains("/PageSize [595"));
		assertTrue(ps.contains("/NumCopies 2"));
		assertTrue(ps.contains("[0.0 -")); // landscape: the page turned
		// A new PrintSettings reads the stored values, so matching values show that OK saved them,
		// not only that the open object holds them.
		PrintSettings saved = new PrintSettings();
		assertEquals(595, saved.getPageWidth(), 1);
		assertEquals(36, saved.getImageableX(), 0.01);
		assertEquals(50, saved.getScalePercent());
	}

	@Test
	public void theViewIsPrintedInPagesOfTheScaledSize() throws Exception {
		int from = printed(0).length();
		JComponent view = TablePagesTest.show(3, null).getComponent(); // the report page: printed as it is shown
		PrintSettingsPanel p = openPrint();
		PrintSettings s = AppFrameBase.getOptions();
		OptionsDialogTest.edt(() -> p.scaleSlider.setValue(100));
		// Pages across times pages down, each being the view size over the imageable size rounded
		// up; for example, a view 1000 by 700 on an area 468 by 648 gives 3 × 2 = 6 pages.
		int pages = (int) (Math.ceil(view.getWidth() / s.getImageableWidth()) * Math.ceil(view.getHeight() / s.getImageableHeight()));
		assertTrue(pages > 1);
		// The panel fills the "to" field of the page range with the total page count.
		assertEquals(Integer.toString(pages), p.pageTopField.getText());
		ok(p);
		assertEquals(pages, count(printed(from), "%%Page: "));
	}

	@Test
	public void theDocumentPagePrintsEveryRowAndItsTimeline() throws Exception {
		// Forty rows make the table taller than its visible area, so printing must reach rows that
		// are not on screen.
		File doc = tmp.newFile("rows.tsv");
		StringBuilder rows = new StringBuilder("#view\tRows\t1\t1\t1:200\n0\t181\t8\t1\t2\t3\n");
		for (int i = 1; i <= 40; i++) {
			rows.append(i + "\t" + (100 + i) + "\t1\tRow " + i + "\t2024-01-08\t2024-01-12\n");
		}
		Files.write(doc.toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
		// The document is written to disk and loaded on the event thread, which makes it the
		// current view before printing.
		SwingUtilities.invokeAndWait(() -> { AppFrameBase.setPath(doc.getPath()); AppFrameBase.instance.loadDocument(); });
		int from = printed(0).length();
		PrintSettingsPanel p = openPrint();
		PrintSettings s = AppFrameBase.getOptions();
		Bootstrap page = (Bootstrap) AppFrameBase.currentView.getView();
		OptionsDialogTest.edt(() -> p.scaleSlider.setValue(100));
		// The printed width includes the row header table beside the main table.
		int width = page.getTable().getWidth() + page.getRowTable().getWidth(), height = page.getTable().getHeight();
		assertTrue(height > page.getComponent().getHeight());
		ok(p);
		String ps = printed(from);
		assertEquals((int) (Math.ceil(width / s.getImageableWidth()) * Math.ceil(height / s.getImageableHeight())), count(ps, "%%Page: "));
		StringBuilder text = new StringBuilder(); // the printed text, which PostScript holds in hex pieces
		// Each line that starts with a bracketed hex string holds one piece of text; the pieces
		// are decoded byte for byte and joined.
		for (Matcher m = Pattern.compile("(?m)^<(\\p{XDigit}+)> ").matcher(ps); m.find();) {
			text.append(new String(HexFormat.of().parseHex(m.group(1)), StandardCharsets.ISO_8859_1));
		}
		// Finding the last row proves that rows below the visible part were printed.
		assertTrue(text.toString().contains("Row 40"));
	}
}
