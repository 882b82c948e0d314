/*
 * Checks the configuration, list and report pages on a document loaded from test resources: which
 * rows each page shows for the data it is handed, zoom levels, expanding rows, date filters,
 * copying and exporting, and column layouts saved to and restored from Settings. Tests run in name
 * order on one shared window. Some tests change layout or format settings and reset them at the
 * end, so later tests and other classes see the defaults. load and show are the helpers the other
 * test classes in this package use to load documents and switch views on the event thread.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.brabeza.AppSettings;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonModel;

// the configuration, list and report pages (views 1, 2, 3) as the window shows them, on tables.tsv:
// folders 7 Alice and 8 Bob; row 101 Phase with children 102 (cells in 7 and 8) and 103 (cell in 7), January to March 2024
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TablePagesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openWindow() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
		// The window shows an open dialog at start; the test thread polls up to 30 seconds for any
		// showing JDialog.
		JDialog prompt = null; // the open dialog at start: cancelled, else the export below answers it
		for (int i = 0; i < 300 && prompt == null; i++, Thread.sleep(100)) {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) prompt = (JDialog) w;
		}
		SwingUtilities.invokeAndWait(((JFileChooser) prompt.getContentPane().getComponent(0))::cancelSelection);
		load("/com/brabeza/ui/tables.tsv");
	}

	static void load(String name) throws Exception {
		// Resources are read as files on disk, so the path can be handed to the application like a
		// user's choice.
		String path = new File(TablePagesTest.class.getResource(name).toURI()).getPath();
		SwingUtilities.invokeAndWait(() -> {
			AppFrameBase.setPath(path);
			// loadDocument runs inside invokeAndWait, so the document is fully shown when load
			// returns.
			AppFrameBase.instance.loadDocument();
		});
	}

	static RibbonComponent show(int view, Object data) throws Exception {
		SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(view, data));
		// Returns the view now current, so callers can cast it to the page type they asked for.
		return AppFrameBase.currentView.getView();
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	@Test
	public void listPageShowsTheRowsItIsHandedAndZooms() throws Exception {
		SheetPanel list = (SheetPanel) show(2, null);
		// Handing a vector of folder ids limits the list to that folder's rows, here two.
		show(2, new Vector<Integer>(Arrays.asList(8)));
		assertEquals(2, list.getTable().getRowCount());
		assertEquals("Bob", list.getTable().getValueAt(0, 1));
		// With null after a folder list, the page holds no rows.
		show(2, null);
		assertEquals(0, list.getTable().getRowCount());
		assertEquals(1, list.getRowHeaderTable().getColumnCount());
		// Two clicks of this button move the row header to months: three columns, one for each
		// month of the document; the interval button then moves it to quarters, which gives one
		// column.
		click(AppFrameBase.getMenus().searchTextButton);
		click(AppFrameBase.getMenus().searchTextButton);
		assertEquals(3, list.getRowHeaderTable().getColumnCount()); // months
		click(AppFrameBase.getMenus().intervalButton);
		assertEquals(1, list.getRowHeaderTable().getColumnCount()); // quarters

		show(1, null);
		// Handed the first folder while the configuration page is open, the list shows that
		// folder's three rows below it.
		show(2, AppFrameBase.getDocument().getFolders().getFirst()); // below the configuration page
		assertEquals(3, list.getTable().getRowCount());
		show(0, null);
		// Handed a row, the list shows the folders of that row's cells: five rows in the table and
		// in its row header.
		show(2, AppFrameBase.getDocument().getEntry(102)); // the folders of a row's cells
		assertEquals(5, list.getTable().getRowCount());
		assertEquals(5, list.getRowHeaderTable().getRowCount());
	}

	@Test
	public void pagesShowTheOpenDocumentAndFollowTheNextOne() throws Exception {
		TablePanel config = (TablePanel) show(1, null);
		assertEquals("Bob", config.getTable().getValueAt(1, 1));
		ReportWindow report = (ReportWindow) show(3, null);
		assertEquals("Phase", report.getTable().getValueAt(0, 1));
		load("/com/brabeza/plan.tsv");
		// The same page objects are refreshed by the next load: the other document gives one
		// configuration row and a new first report row.
		assertEquals(1, config.getTable().getRowCount());
		assertEquals("Phase A", report.getTable().getValueAt(0, 1));
		load("/com/brabeza/ui/tables.tsv");
	}

	@Test
	public void reportExpandsAndItsRowHeaderFollows() throws Exception {
		ReportWindow report = (ReportWindow) show(3, null);
		ResultGrid grid = (ResultGrid) report.getTable();
		// Clicked again at the end, so the option is off for the tests that follow.
		click(AppFrameBase.getMenus().modeItem); // option on: '+' and '-' open and close a row
		// The first plus press expands row 0 into three rows, and the second collapses it back to
		// one; the row header must follow each time.
		for (int rows : new int[] { 3, 1 }) {
			SwingUtilities.invokeAndWait(() -> {
				grid.changeSelection(0, 1, false, false);
				grid.keyPressed(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+'));
			});
			assertEquals(rows, grid.getRowCount());
			assertEquals(rows, report.getRowHeaderTable().getRowCount());
		}
		click(AppFrameBase.getMenus().modeItem);
	}

	@Test
	public void periodsStartAtTheCalendarBoundaryOfTheLevelAndTheGridsLineUpWithTheTables() throws Exception {
		AppSettings document = AppFrameBase.getDocument(); // rows from Monday 8 January 2024
		// At level 2 the periods are month starts, from the start of the first row's month to the
		// month after the last row ends.
		assertEquals(Arrays.asList(new GregorianCalendar(2024, 0, 1).getTime(), new GregorianCalendar(2024, 1, 1).getTime(),
				new GregorianCalendar(2024, 2, 1).getTime(), new GregorianCalendar(2024, 3, 1).getTime()), DataTableModel.periods(document, 2));
		Calendar week = Calendar.getInstance();
		week.setTime(DataTableModel.periods(document, 3).get(0));
		// At level 3 the first period starts on the document's first day of the week, not on the
		// first row's date.
		assertEquals(document.getFirstDayOfWeek(), week.get(Calendar.DAY_OF_WEEK));
		for (int view : new int[] { 2, 3 }) {
			show(view, null);
			SwingUtilities.invokeAndWait(() -> {
				JSplitPane split = (JSplitPane) AppFrameBase.currentView.getView().getComponent();
				split.validate();
				JViewport table = ((JScrollPane) split.getLeftComponent()).getViewport(), grid = ((JScrollPane) split.getRightComponent()).getViewport();
				// The table and grid viewports in the split pane must start at the same height on
				// screen, so their rows line up.
				assertEquals(table.getLocationOnScreen().y, grid.getLocationOnScreen().y);
			});
		}
	}

	@Test
	public void ribbonBoxChoosesThePageFilterByPosition() throws Exception {
		show(0, null);
		JComboBox<?> dates = ((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).sortBox;
		int all = AppFrameBase.firstPage().getModel().getRowCount();
		SwingUtilities.invokeAndWait(() -> dates.setSelectedIndex(3)); // starting this week: no row of 2024; the labels are all blank
		assertTrue(AppFrameBase.firstPage().getModel().getRowCount() < all);
		SwingUtilities.invokeAndWait(() -> dates.setSelectedIndex(0));
		assertEquals(all, AppFrameBase.firstPage().getModel().getRowCount());
	}

	@Test
	public void selectAllCopyAndExport() throws Exception {
		show(2, null);
		show(2, new Vector<Integer>(Arrays.asList(7)));
		for (int view : new int[] { 1, 2, 3 }) {
			if (view != 2) show(view, null);
			// Select all, then copy; the report copies row names, while the other pages copy
			// folder names.
			click(AppFrameBase.getMenus().tabButton);
			click(AppFrameBase.getMenus().tabItem);
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertTrue(copied, copied.contains(view == 3 ? "Phase\t" : "Alice\t"));
		}

		show(1, null);
		for (int format = 0; format < 2; format++) {
			File file = tmp.newFile();
			// Items 0 and 1 are the two export formats, and each must write the folder names to
			// the chosen file.
			AbstractButton item = AppFrameBase.getMenus().selectAllItem.getItem(format);
			SwingUtilities.invokeLater(item::doClick); // on the EDT: shown from another thread, a chooser closed at once can hang
			JFileChooser chooser = null;
			for (int i = 0; i < 200 && chooser == null; i++) {
				Thread.sleep(50);
				for (Window window : Window.getWindows()) {
					// The chooser is the first child of the dialog's content pane.
					if (window.isShowing() && window instanceof JDialog) chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
			JFileChooser dialog = chooser;
			SwingUtilities.invokeAndWait(() -> {
				dialog.setSelectedFile(file);
				dialog.approveSelection();
			});
			SwingUtilities.invokeAndWait(() -> {}); // the export has written the file
			assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Bob"));
		}
	}

	@Test
	public void tableLayoutsAreSavedAndRestored() throws Exception {
		TablePanel config = (TablePanel) show(1, null);
		SheetPanel list = (SheetPanel) show(2, null);
		ReportWindow report = (ReportWindow) show(3, null);
		SwingUtilities.invokeAndWait(() -> {
			// Widths 71, 72 and 73, one for each table, so each restored width shows which setting
			// it was read from.
			int width = 70;
			for (JTable table : new JTable[] { config.getTable(), list.getTable(), report.getTable() }) {
				table.getColumnModel().getColumn(0).setPreferredWidth(++width);
				table.getColumnModel().getColumn(0).setWidth(width);
				// released right of the last column, as after widening it
				int x = table.getColumnModel().getTotalColumnWidth() + 5;
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
			}
			// New instances read the stored layouts, so their first column widths show what was
			// saved.
			TablePanel again = new TablePanel();
			again.createTable();
			ReportWindow report2 = new ReportWindow();
			report2.init();
			assertEquals(71, again.getTable().getColumnModel().getColumn(0).getWidth());
			assertEquals(72, new ResultTable(list).getColumnModel().getColumn(0).getWidth());
			assertEquals(73, report2.getTable().getColumnModel().getColumn(0).getWidth());
		});
	}

	@Test
	public void reportCopiesNothingWhenItsSelectionKeepsNoColumn() throws Exception {
		load("/com/brabeza/ui/tables.tsv");
		ReportWindow report = (ReportWindow) show(3, null);
		// Expanding row 101 gives the report at least two rows to select.
		SwingUtilities.invokeAndWait(() -> report.getTableModel().toggleExpanded(101));
		for (JTable table : new JTable[] { report.getTable(), report.getRowHeaderTable() }) {
			SwingUtilities.invokeAndWait(() -> {
				report.getTable().clearSelection();
				table.changeSelection(0, 0, false, false);
				table.changeSelection(1, 0, false, true);
				table.changeSelection(0, 0, true, false); // ctrl-click: row 1 stays selected, no column does
			});
			// Copies with a selection that keeps a row but no column, first in the grid and then
			// in the row header; the test passes if neither copy fails.
			click(AppFrameBase.getMenus().tabItem);
		}
		// Collapsed again, to leave the report as it was.
		SwingUtilities.invokeAndWait(() -> report.getTableModel().toggleExpanded(101));
	}

	@Test
	public void tablesFallBackToTheDefaultColumnsOnceWhenASavedLayoutFails() throws Exception {
		SheetPanel list = (SheetPanel) show(2, null);
		Settings.listColumnOrder().setValues(Arrays.asList(0, 1, 2)); // one width short
		Settings.listColumnWidths().setValues(Arrays.asList(40, 250));
		Settings.columnOrder().setValues(Arrays.asList(0, 1, 2));
		Settings.columnWidths().setValues(Arrays.asList(40, 150));
		SwingUtilities.invokeAndWait(() -> {
			// Each table falls back to its default columns: three on the list, ten on the
			// configuration page.
			assertEquals(3, new ResultTable(list).getColumnCount());
			TablePanel config = new TablePanel();
			config.createTable();
			assertEquals(10, config.getTable().getColumnCount());
		});
		// The layout settings are reset so later tests and new tables use the defaults.
		for (Settings.Setting<?> setting : Arrays.asList(Settings.listColumnOrder(), Settings.listColumnWidths(), Settings.columnOrder(), Settings.columnWidths())) setting.reset();
	}

	@Test
	public void tablesInASavedColumnOrderCopyAndOpenTheCellsShown() throws Exception {
		// A fixed date format makes the copied text comparable with the expected string.
		Settings.getDateFormat().setValue("yyyy-MM-dd");
		Settings.reportColumnOrder().setValues(Arrays.asList(0, 1, 3, 2, 4, 5, 6)); // finish before start
		Settings.columnOrder().setValues(Arrays.asList(1, 0, 2, 3, 4, 5, 6, 7, 8, 9)); // name before id
		show(3, null);
		SwingUtilities.invokeAndWait(() -> {
			ReportWindow report = new ReportWindow();
			report.init();
			report.getTableModel().load(AppFrameBase.getDocument());
			ResultGrid grid = (ResultGrid) report.getTable();
			// Selects view columns 1 to 3 of the first row; after reordering these show the name,
			// finish and start, in that order on the clipboard.
			grid.changeSelection(0, 1, false, false);
			grid.changeSelection(0, 3, false, true);
			report.copySelection();
			Rectangle finish = grid.getCellRect(0, 2, false);
			// An alt-click in view column 2, which now shows the finish date, opens the bottom
			// view on that date's period.
			grid.mouseClicked(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, InputEvent.ALT_DOWN_MASK, finish.x + 5, finish.y + 5, 1, false, MouseEvent.BUTTON1));
			assertEquals("2024-03-29", new SimpleDateFormat("yyyy-MM-dd").format(((CalendarPeriod) AppFrameBase.currentView.getBottomData()).date));
			AppFrameBase.closeBottom();

			TablePanel config = new TablePanel();
			config.createTable();
			config.setData(AppFrameBase.getDocument());
			// An alt-click on the first cell of the reordered configuration table must open its
			// first folder below.
			TablePanel.activateCell(new MouseEvent(config.getTable(), MouseEvent.MOUSE_CLICKED, 0, InputEvent.ALT_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(AppFrameBase.getDocument().getFolders().getFirst(), AppFrameBase.currentView.getBottomData());
			AppFrameBase.closeBottom();
		});
		assertEquals("Phase\t2024-03-29\t2024-01-08\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		for (Settings.Setting<?> setting : Arrays.asList(Settings.getDateFormat(), Settings.reportColumnOrder(), Settings.columnOrder())) setting.reset();
	}
}
