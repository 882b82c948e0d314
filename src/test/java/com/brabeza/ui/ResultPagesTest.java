package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.RibbonModel;

// the search-results, settings and summary pages (views 7, 4, 9) as the window shows them, on results.tsv:
// folder 7 Alice; rows 101..112 named Item 01 (with a cell in Alice and her name) .. Item 12
public class ResultPagesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openWindow() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
		TablePagesTest.load("/com/brabeza/ui/results.tsv");
	}

	static ResultPane search(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppFrameBase.getMenus().searchField.setText(text);
			AppFrameBase.getMenus().searchButton.doClick();
		});
		return pane();
	}

	static ResultPane pane() {
		assertEquals(7, AppFrameBase.currentView.getView().getViewId());
		return (ResultPane) ((JScrollPane) AppFrameBase.currentView.getView().getComponent()).getViewport().getView();
	}

	static String shown() throws Exception {
		return pane().getDocument().getText(0, pane().getDocument().getLength());
	}

	@Test(timeout = 60000)
	public void searchShowsItsHitsTenAPageByCategory() throws Exception {
		ResultPane page = search("item");
		assertSame(page, search(" ")); // a blank search finds nothing (its empty term would match forever)
		assertTrue(shown().contains("Item 10") && !shown().contains("Item 11"));
		SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(7, new ViewState(page.getResults(), 1, -1, 2))); // page 2, as its link asks
		assertTrue(shown().contains("Item 12") && !shown().contains("Item 10"));

		ResultPane folders = search("alice"); // folders first, then the rows
		assertTrue(shown().contains("Alice") && !shown().contains("Item 01"));
		SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(7, new ViewState(folders.getResults(), 1, -1)));
		assertTrue(shown().contains("Item 01 Alice"));
	}

	@Test
	public void folderLinkShowsItsRowsBelow() throws Exception {
		ResultPane page = search("alice");
		// a link's target follows its (hidden) kind and a one-character separator
		SwingUtilities.invokeAndWait(() -> page.hyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, null,
				"?7", page.getDocument().getDefaultRootElement())));
		SheetPanel list = (SheetPanel) AppFrameBase.currentView.getBottomView();
		assertEquals("Alice", list.getTable().getValueAt(0, 1));
	}

	@Test
	public void settingsAndSummaryShowTheOpenDocumentAndFollowTheNextOne() throws Exception {
		RibbonModel ribbon = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
		SwingUtilities.invokeAndWait(ribbon.buttonB3::doClick);
		JTextArea summary = (JTextArea) ((SummaryView) AppFrameBase.currentView.getView()).getFocusComponent();
		SwingUtilities.invokeAndWait(ribbon.buttonC2::doClick);
		JPanel settings = (JPanel) ((SettingsPanel) AppFrameBase.currentView.getView()).getComponent(0);
		JCheckBox readOnly = (JCheckBox) settings.getComponent(1);
		assertEquals("Results\nFirst line\nsecond", summary.getText());
		assertTrue(readOnly.isSelected());
		assertEquals("[Work]", ((JTextField) settings.getComponent(7)).getText());
		TablePagesTest.load("/com/brabeza/plan.tsv");
		assertEquals("Plan\n", summary.getText());
		assertFalse(readOnly.isSelected());
		TablePagesTest.load("/com/brabeza/ui/results.tsv");
	}

	@Test
	public void columnLinksShowThatColumnsHitsAndCount() throws Exception {
		// columns.tsv: custom columns 150 (1 hit), 160 (2), 179 (3); dates 2, 48, 149, 71 on 1 March, 48 and 149 (2) on 1 April.
		// The page reads: hits, title, menu (column and its hits), the searched texts, rows (key, title, cell), first, last, count
		TablePagesTest.load("/com/brabeza/ui/columns.tsv");
		try {
			ResultPane custom = search("memo");
			assertTrue(shown().contains("1501" + "1602" + "1793") && shown().endsWith("201Task Amemo one" + "111"));
			SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(7, new ViewState(custom.getResults(), 3, 179))); // as its link asks
			assertTrue(shown().endsWith("204Task Dmemo six205Task Ememo six206Task Fmemo six" + "133"));

			ResultPane dates = search("1/3/2024"); // day first, as the blank date order reads
			assertTrue(shown().contains("21" + "481" + "1491" + "711") && shown().endsWith("207Task G1.0" + "111"));
			SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(7, new ViewState(dates.getResults(), 4, 71)));
			assertTrue(shown().endsWith("210Task J" + "111"));
			ResultPane later = search("1/4/2024"); // none in column 2: the first column listed is shown
			assertTrue(shown().endsWith("211Task K" + "111"));
			SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(7, new ViewState(later.getResults(), 4, 149)));
			assertTrue(shown().endsWith("212Task L213Task M" + "122"));
		} finally {
			TablePagesTest.load("/com/brabeza/ui/results.tsv");
		}
	}
}
