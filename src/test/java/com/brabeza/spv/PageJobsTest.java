/*
 * Exercises the document page of the main window on a copy of page.tsv. open builds the frame
 * once, with settings in a temporary folder and dates formatted yyyy-MM-dd. Before each test the
 * stored column order and widths and all column filters are cleared and the document is reloaded,
 * so every test starts from the view the file describes. Modal dialogs are answered by a helper
 * thread that waits for a dialog holding a given component class and acts on the EDT. Tests cover
 * rendering and collapsing, the timeline, navigation, copy, export, the context menu, column
 * memory, linked documents and the command line.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.ui.CalendarPanel;
import com.brabeza.ui.DataTable;
import com.brabeza.ui.FilterDialog;
import com.brabeza.ui.Settings;
import com.brabeza.ui.TimelineRuler;
import com.brabeza.ui.ValueSet;

// The document page (view 0) of the main window on page.tsv: Phase A (101) with Task 1 (102) and Task 2 (103)
// below it, then Wrap up (104); columns 0, 1 (LEFT, 280), 2, 3, 4, 98 and 6 (notes, all empty); a timeline.
public class PageJobsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File doc;
	static Bootstrap page;

	@BeforeClass
	public static void open() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		Settings.getDateFormat().setValue("yyyy-MM-dd");
		doc = tmp.newFile("page.tsv");
		// The tests work on a copy, because adding an annotation writes a .notes file beside the
		// document.
		Files.copy(PageJobsTest.class.getResourceAsStream("/com/brabeza/spv/page.tsv"), doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Started before the frame exists, so it is already polling when the frame's open prompt
		// for a missing file shows.
		answer(JFileChooser.class, d -> find(d, JFileChooser.class).cancelSelection()); // the open prompt of a frame without a file
		onEdt(() -> new AppFrameBase().setVisible(true));
		Thread.sleep(1000);
	}

	static void load() throws Exception {
		onEdt(() -> {
			AppFrameBase.setPath(doc.getPath());
			AppFrameBase.instance.loadDocument();
			AppFrameBase.showView(0, new ValueSet(AppFrameBase.firstPage().getTitle(), ""));
		});
		page = AppFrameBase.firstPage();
	}

	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	static DataTable table() {
		return page.getTable();
	}

	/**
	 * The text the renderer shows, not the model value, so formatting such as the date pattern is
	 * what gets compared; it assumes a JLabel renderer.
	 */
	static String cell(int row, int column) {
		DataTable t = table();
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(row, column), row, column)).getText();
	}

	@Before
	public void viewColumnsAndNoFilter() throws Exception {
		// Empty order and widths undo what columnOrderAndWidthsAreKeptForTheNextLoad stores, so
		// other tests see the file's own widths, such as 280 for column 1.
		Settings.getColumnOrder().setValues(new ArrayList<Integer>());
		Settings.getColumnWidths().setValues(new ArrayList<Integer>());
		FilterDialog.getHandler().clear();
		load();
	}

	// on its own thread: once a dialog holding a component of the class shows, runs the step on the EDT
	static void answer(Class<?> type, Consumer<JDialog> step) {
		// Unlike the filter tests' version, this answers one dialog only. It polls every 50 ms, at
		// most 200 times, for a showing JDialog that holds a component of the type, and schedules
		// the step with invokeLater so it runs inside the modal loop. If nothing matches within
		// about 10 seconds, it gives up silently.
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && find(w, type) != null) {
						SwingUtilities.invokeLater(() -> step.accept((JDialog) w));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Depth-first, a container before its children; returns the first match, or null.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Every JButton in component order, the container's own first.
	 */
	static List<JButton> buttons(Component c) {
		List<JButton> found = new ArrayList<JButton>();
		if (c instanceof JButton) found.add((JButton) c);
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) found.addAll(buttons(child));
		}
		return found;
	}

	/**
	 * The first listener that is a MouseHandler, or null if the component has none.
	 */
	static MouseHandler handler(Component c) {
		for (java.awt.event.MouseListener l : c.getMouseListeners()) {
			if (l instanceof MouseHandler) return (MouseHandler) l;
		}
		return null;
	}

	/**
	 * An event 2 pixels inside the cell's top-left corner; a popup event is given button 3, any
	 * other button 1.
	 */
	static MouseEvent mouse(Component source, int id, int row, int column, int modifiers, boolean popup) {
		Rectangle r = table().getCellRect(row, column, true);
		return new MouseEvent(source, id, 0, modifiers, r.x + 2, r.y + 2, 1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
	}

	@Test
	public void showsTheRowsInOutlineOrderFormattedAndCollapsesAGroup() throws Exception {
		DataTable t = table();
		assertEquals(4, t.getRowCount());
		assertEquals("Wrap up", t.getValueAt(3, 1));
		// The file lists columns 0, 1, 2, 3, 4, 98, 6, so the sixth view column, index 5, is model
		// column 98.
		assertEquals(98, t.getColumnModel().getColumn(5).getModelIndex());
		assertEquals(280, t.getColumnModel().getColumn(1).getWidth());
		JLabel name = (JLabel) t.prepareRenderer(t.getCellRenderer(1, 1), 1, 1);
		assertEquals(SwingConstants.LEFT, name.getHorizontalAlignment());
		assertEquals(20, name.getBorder().getBorderInsets(name).left); // outline level 2
		assertEquals("2024-01-12", cell(1, 3));
		// Compared through the document's own number format, so the locale's decimal separator
		// does not matter.
		assertEquals(AppFrameBase.getDocument().getNumberFormat().format(2.5), cell(1, 5));
		onEdt(() -> {
			t.changeSelection(0, 1, false, false);
			// The key char, not the key code, carries the '-'; with Phase A selected its two tasks
			// collapse, leaving Phase A and Wrap up.
			page.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, '-'));
		});
		assertEquals(2, t.getRowCount());
		assertEquals("Wrap up", t.getValueAt(1, 1));
		onEdt(() -> {
			t.changeSelection(0, 1, false, false);
			page.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, '+'));
		});
		assertEquals(4, t.getRowCount());
	}

	@Test
	public void timelineBesideTheGridZoomsOverItsLevelsAndSharesTheScrollBar() throws Exception {
		JSplitPane split = (JSplitPane) page.getComponent();
		JScrollPane left = (JScrollPane) split.getLeftComponent(), right = (JScrollPane) split.getRightComponent();
		assertSame(left.getVerticalScrollBar(), right.getVerticalScrollBar());
		TimelineRuler ruler = (TimelineRuler) right.getColumnHeader().getView();
		BufferedImage image = new BufferedImage(400, 40, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> page.setZoomLevel(0));
		// Paints the ruler into an image at each zoom level from 0 to 4; the fifth zoomBy(false),
		// at level 4, leaves the level at 4, as the check after the loop shows.
		for (int level = 0; level <= 4; level++) {
			assertEquals(level, page.getZoomLevel());
			ruler.setSize(400, 40);
			ruler.paint(image.getGraphics());
			onEdt(() -> page.zoomBy(false));
		}
		assertEquals(4, page.getZoomLevel());
		onEdt(() -> page.zoomBy(true));
		assertEquals(3, page.getZoomLevel());
		assertTrue(page.getRowTable().getPreferredSize().width > 0);
	}

	@Test
	public void navigatesRowsAndAClickInOptionModeRunsTheColumnsAction() throws Exception {
		onEdt(() -> page.setCurrentIndex(0));
		int threads = Thread.activeCount();
		// next and previous run off the EDT here and return the row reached: from index 0, Phase
		// A, next gives Task 1.
		assertEquals("Task 1", page.next().getValue(1));
		assertEquals("Task 2", page.next().getValue(1));
		assertEquals("Task 1", page.previous().getValue(1));
		assertTrue(Thread.activeCount() <= threads); // each step selects its row on the frame's one timer
		MouseHandler mouse = handler(table());
		// With ALT held, each click runs its column's own action; row 2 is Task 2.
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 2, 1, InputEvent.ALT_DOWN_MASK, false)));
		assertTrue(AppFrameBase.hasBottom()); // the details of Task 2
		assertEquals("Task 2", page.getCurrent().getValue(1));
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 2, 2, InputEvent.ALT_DOWN_MASK, false)));
		assertTrue(AppFrameBase.splitPane.getBottomComponent() == CalendarPanel.getInstance().getComponent());
		// The bottom is closed first, so the next check sees only what the notes column opens.
		onEdt(() -> AppFrameBase.closeBottom());
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 2, 6, InputEvent.ALT_DOWN_MASK, false)));
		assertFalse(AppFrameBase.hasBottom()); // no notes to list
	}

	@Test
	public void selectAllAndCopyGiveTabSeparatedRowsWithDatesFormatted() throws Exception {
		onEdt(() -> {
			// Select and copy in one EDT task; the system clipboard then holds one tab-separated
			// line per row, 4 in all, with dates in the pattern set in open.
			page.selectAll();
			page.copySelection();
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		String[] lines = copied.split("\n");
		assertEquals(4, lines.length);
		assertTrue(lines[1], lines[1].startsWith("2\tTask 1\t2024-01-08\t2024-01-12\t"));
	}

	@Test
	public void exportsTheReportAndTheTextToTheChosenFile() throws Exception {
		for (int type = 0; type <= 1; type++) {
			File out = tmp.newFile();
			// Started before export opens its chooser; it picks the temporary file and approves.
			answer(JFileChooser.class, d -> {
				JFileChooser chooser = find(d, JFileChooser.class);
				chooser.setSelectedFile(out);
				chooser.approveSelection();
			});
			// A final copy of type, which the lambda can capture while the loop changes type.
			int exportType = type;
			onEdt(() -> page.export(exportType));
			List<String> lines = Files.readAllLines(out.toPath());
			assertEquals(type == 0 ? 7 : 5, lines.size()); // the report has an opening and a closing line
			// The text has one line before the 4 rows, 5 in all, so Task 1 is at index 2; the
			// report adds an opening and a closing line, 7 in all, putting Task 1 at index 3.
			assertTrue(lines.get(type == 0 ? 3 : 2).contains("Task 1"));
			assertTrue(lines.get(type == 0 ? 3 : 2).contains("2024-01-12"));
		}
	}

	@Test
	public void contextMenuInsertsAndRemovesColumnsAndAnnotatesTheRow() throws Exception {
		int columns = table().getColumnCount();
		JPopupMenu[] menu = new JPopupMenu[1];
		onEdt(() -> {
			// A right press on Task 1's name cell; the popup's first item inserts a column and its
			// last annotates the row.
			page.showContextMenu(mouse(table(), MouseEvent.MOUSE_PRESSED, 1, 1, 0, true));
			menu[0] = page.popupMenu;
		});
		assertTrue(menu[0].isVisible());
		Action insert = ((JMenuItem) menu[0].getComponent(0)).getAction();
		Action annotate = ((JMenuItem) menu[0].getComponent(menu[0].getComponentCount() - 1)).getAction();
		onEdt(() -> menu[0].setVisible(false));
		// The column chooser is the dialog holding a JComboBox; OK inserts its choice at view
		// index 1.
		answer(JComboBox.class, d -> d.getRootPane().getDefaultButton().doClick());
		onEdt(() -> insert.actionPerformed(null));
		assertEquals(columns + 1, table().getColumnCount());
		int added = table().getColumnModel().getColumn(1).getModelIndex();
		// Removing by the model index read back restores the original column count.
		onEdt(() -> new RemoveColumnAction(page, "", added).actionPerformed(null));
		assertEquals(columns, table().getColumnCount());

		answer(JTextArea.class, d -> {
			find(d, JTextArea.class).setText("check the dates");
			d.getRootPane().getDefaultButton().doClick();
		});
		onEdt(() -> annotate.actionPerformed(null));
		assertEquals("check the dates", AnnotationsUtils.findAnnotation(102).getText());
		assertTrue(new File(doc.getPath() + ".notes").exists());
		// after that apply, the dialog closed with the close box applies nothing
		answer(JTextArea.class, d -> {
			find(d, JTextArea.class).setText("not meant");
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		onEdt(() -> annotate.actionPerformed(null));
		assertEquals(1, AnnotationsUtils.getAnnotations(102).size());
		// the menu now edits that annotation, and removes it
		onEdt(() -> page.showContextMenu(mouse(table(), MouseEvent.MOUSE_PRESSED, 1, 1, 0, true)));
		// Read after the menu is rebuilt, so the last item now acts on the existing annotation.
		JComponent item = (JComponent) page.popupMenu.getComponent(page.popupMenu.getComponentCount() - 1);
		onEdt(() -> page.popupMenu.setVisible(false));
		String[] shown = new String[1];
		answer(JTextArea.class, d -> {
			shown[0] = find(d, JTextArea.class).getText();
			// Queued inside the step: doClick on remove shows a confirm dialog and blocks in its
			// modal loop, while this second helper thread answers yes through setValue.
			answer(JOptionPane.class, confirm -> find(confirm, JOptionPane.class).setValue(JOptionPane.YES_OPTION));
			buttons(d).get(1).doClick(); // apply, remove, cancel
		});
		onEdt(() -> ((JMenuItem) item).getAction().actionPerformed(null));
		assertEquals("check the dates", shown[0]);
		assertNull(AnnotationsUtils.findAnnotation(102));
	}

	@Test
	public void columnOrderAndWidthsAreKeptForTheNextLoad() throws Exception {
		onEdt(() -> {
			// Swaps view columns 2 and 3 and narrows column 1; the header's mouse release is what
			// stores order and widths for the next load.
			table().moveColumn(2, 3);
			table().getColumnModel().getColumn(1).setWidth(150);
			handler(table().getTableHeader()).mouseReleased(new MouseEvent(table().getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// The clearing in viewColumnsAndNoFilter ran before this test, not between these steps, so
		// the stored layout applies.
		load();
		assertEquals(3, table().getColumnModel().getColumn(2).getModelIndex());
		assertEquals(2, table().getColumnModel().getColumn(3).getModelIndex());
		assertEquals(150, table().getColumnModel().getColumn(1).getWidth());
	}

	@Test
	public void theColumnChooserClosedWithTheCloseBoxAfterAnOkInsertsNothing() throws Exception {
		int columns = table().getColumnCount();
		Action insert = new InsertColumnAction(page, "", 1);
		answer(JComboBox.class, d -> d.getRootPane().getDefaultButton().doClick());
		onEdt(() -> insert.actionPerformed(null));
		answer(JComboBox.class, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		onEdt(() -> insert.actionPerformed(null));
		assertEquals(columns + 1, table().getColumnCount());
	}

	/**
	 * Start, finish and a 5-day duration, with a trailing tab before the flags field a row may
	 * append.
	 */
	static final String DATES = "\t2024-01-08\t2024-01-12\t5 DAYS\t";

	// opens a document of the given rows (columns 0, 181, 8, 1 to 4 and flags) on the page; the page's mouse handler
	static MouseHandler openLinked(String name, String... rows) throws Exception {
		File linked = tmp.newFile(name);
		// A view line with its column spec, then the header naming the fields each row fills in
		// order.
		List<String> lines = new ArrayList<String>(Arrays.asList("#view\tMain\t1\t1\t0:25,1:280:LEFT:Task,2,3,4", "0\t181\t8\t1\t2\t3\t4\tflags"));
		lines.addAll(Arrays.asList(rows));
		Files.write(linked.toPath(), lines);
		onEdt(() -> {
			AppFrameBase.setPath(linked.getPath());
			AppFrameBase.instance.loadDocument();
			AppFrameBase.showView(0, new ValueSet(AppFrameBase.firstPage().getTitle(), ""));
		});
		page = AppFrameBase.firstPage();
		return handler(table());
	}

	// a linked row opened from the page: its document goes in below it, and the page keeps the deepest level of all
	@Test
	public void openingALinkedRowKeepsTheDeepestLevel() throws Exception {
		String sub = new File(PageJobsTest.class.getResource("/com/brabeza/sub.tsv").toURI()).getPath();
		// Row 101 links sub.tsv through its flags field; rows 102 to 105 reach level 4 outside the
		// link.
		MouseHandler mouse = openLinked("linked.tsv", "1\t101\t1\tLinked" + DATES + "file=" + sub, "2\t102\t1\tPhase" + DATES,
				"3\t103\t2\tTask" + DATES, "4\t104\t3\tStep" + DATES, "5\t105\t4\tDetail" + DATES);
		// A plain click on the linked row's name loads sub.tsv below it; afterwards the cursor
		// must be the default again and Back enabled.
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 0, 1, 0, false)));
		assertEquals("Sub step", table().getValueAt(2, 1));
		assertEquals(4, page.getModel().getMaxValue()); // Detail, outside the linked rows (levels 2 and 3)
		assertEquals(Cursor.DEFAULT_CURSOR, AppFrameBase.instance.getCursor().getType());
		assertTrue(AppFrameBase.getMenus().backItem.isEnabled());
	}

	// linked rows whose document has no path or does not load: the row can be tried again, the next document loads alone
	@Test
	public void linkedRowsThatDoNotOpenLeaveTheNextLoadAlone() throws Exception {
		String broken = new File(PageJobsTest.class.getResource("/com/brabeza/broken.tsv").toURI()).getPath();
		// Row 101 has an empty file= path, and row 102 points at broken.tsv.
		MouseHandler mouse = openLinked("unopened.tsv", "1\t101\t1\tNowhere" + DATES + "file=", "2\t102\t1\tBroken" + DATES + "file=" + broken);
		// Hides the error message the broken load shows, ending its modal loop.
		answer(JOptionPane.class, d -> d.setVisible(false)); // the load's error
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 1, 1, 0, false)));
		assertFalse(AppFrameBase.isOpened(page.getModel().entryAt(1)));
		// The row with no path is clicked too; neither click may keep the next load of page.tsv
		// from showing Phase A first.
		onEdt(() -> mouse.mouseClicked(mouse(table(), MouseEvent.MOUSE_CLICKED, 0, 1, 0, false)));
		load();
		assertEquals("Phase A", table().getValueAt(0, 1));
	}

	// the command line exports the document to the file after its (blank) output flag; without either it fails
	@Test
	public void commandLineExportsToTheFileNamedAndFailsWithoutOne() throws Exception {
		File out = tmp.newFile("out.txt");
		assertEquals(0, AppFrameBase.runCommandLine(new String[] { doc.getPath(), "", out.getPath() }));
		assertTrue(out.length() > 0);
		assertEquals(1, AppFrameBase.runCommandLine(new String[] { doc.getPath() }));
	}
}
