/*
 * Drives filtering on the main window's first page end to end: the window is built once on the
 * EDT, its start-up file prompt is cancelled and plan.tsv is loaded. Each test then changes
 * toolbar combos or opens a filter dialog and compares the page model's row count with all, the
 * unfiltered count. A modal dialog blocks the EDT call that opens it, so answer starts a thread
 * beforehand that acts on each dialog from the EDT. The static page, bar and all are shared, and
 * showAll resets them before each test.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.DataRow;
import com.brabeza.ui.DateRangeDialog;
import com.brabeza.ui.FilterDialog;
import com.brabeza.ui.FilterToolBar;
import com.brabeza.ui.InputDialog;
import com.brabeza.ui.SelectionDialog;
import com.brabeza.ui.Settings;
import com.brabeza.ui.ValueSet;

// the filter jobs through the main window's first page, its toolbar and the dialogs, on plan.tsv (rows 101 Phase A
// 2024-01-08..02-02 with children 102 Task 1 01-08..01-12 and 103 Task 2 01-15..01-19)
public class FilterJobsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Bootstrap page;
	static FilterToolBar bar;
	static int all;

	@BeforeClass
	public static void open() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.getSeparator().setValue("/");
		String path = new File(FilterJobsTest.class.getResource("/com/brabeza/plan.tsv").toURI()).getPath();
		onEdt(() -> new AppFrameBase());
		Window prompt = null; // the open dialog at start: cancelled, then the document is loaded on the EDT
		// Polls every 50 ms, at most 200 times (about 10 seconds), for a showing JDialog; the last
		// one listed wins.
		for (int i = 0; i < 200 && prompt == null; i++, Thread.sleep(50)) {
			for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JDialog) prompt = w;
		}
		// The chooser is the dialog's first content component; cancelling it ends the prompt's
		// modal loop so the load below can run.
		onEdt(((JFileChooser) ((JDialog) prompt).getContentPane().getComponent(0))::cancelSelection);
		// Path and load in one EDT task, so the page fetched next already shows plan.tsv.
		onEdt(() -> { AppFrameBase.setPath(path); AppFrameBase.instance.loadDocument(); });
		page = AppFrameBase.firstPage();
		bar = page.getFilterToolBar();
	}

	@Before
	public void showAll() throws Exception {
		// Clears every stored column filter and shows view 0 with a blank search, so each test
		// starts from the unfiltered row count.
		FilterDialog.getHandler().clear();
		onEdt(() -> AppFrameBase.showView(0, new ValueSet(page.getTitle(), "")));
		all = shown();
	}

	static int shown() {
		return page.getModel().getRowCount();
	}

	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	// on its own thread: each step (a dialog class, then what to do) runs on the EDT once that dialog is the newest shown
	@SuppressWarnings("unchecked")
	static void answer(Object... steps) {
		// Steps come in pairs, and each waits until the newest showing JDialog is exactly its
		// class, so JDialog.class never matches a DateRangeDialog. The action goes through
		// invokeLater because the EDT sits in the modal loop, which still runs queued events. The
		// 300 ms pause lets the answered dialog close, so a next step for the same class does not
		// find it again.
		new Thread(() -> {
			try {
				for (int i = 0; i < steps.length; i += 2) {
					Window shown = null;
					while (shown == null || shown.getClass() != steps[i]) {
						Thread.sleep(50);
						shown = null;
						for (Window w : Window.getWindows()) {
							if (w.isShowing() && w instanceof JDialog) shown = w;
						}
					}
					Window dialog = shown;
					Consumer<Window> step = (Consumer<Window>) steps[i + 1];
					SwingUtilities.invokeLater(() -> step.accept(dialog));
					Thread.sleep(300);
				}
			} catch (InterruptedException e) {
			}
		}).start();
	}

	/**
	 * Depth-first, a container before its children, so index 0 is the first match in component
	 * order.
	 */
	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
		}
		return found;
	}

	static void ok(Window w) {
		((JDialog) w).getRootPane().getDefaultButton().doClick();
	}

	/**
	 * The first component of exactly class JButton that is not the default button; subclasses are
	 * passed over.
	 */
	static void cancel(Window w) {
		find(w, JButton.class).stream().filter(b -> b.getClass() == JButton.class && b != ((JDialog) w).getRootPane().getDefaultButton())
				.findFirst().get().doClick();
	}

	static void type(Window w, String... texts) {
		for (int i = 0; i < texts.length; i++) find(w, JTextField.class).get(i).setText(texts[i]);
	}

	@Test
	public void combosNarrowRowsAllShowsThemAndHistoryBringsTheFilterBack() throws Exception {
		onEdt(() -> bar.getLevelCombo(true).setSelectedIndex(2)); // outline level 1 only
		int filtered = shown();
		assertTrue(filtered < all);
		onEdt(() -> bar.getLevelCombo(true).setSelectedIndex(0));
		assertEquals(all, shown());
		onEdt(new HistoryStepTask(AppFrameBase.instance, -1));
		assertEquals(filtered, shown());
		assertEquals(2, bar.getLevelCombo(true).getSelectedIndex());
	}

	// the typed-date pattern is hidden: only its separators are left ("//", set in open()), and "//" reads as 1970-01-01,
	// so every date typed is the same day and "start after end" can't be typed
	@Test
	public void datesFromFixedPeriodsTheRangeDialogAndASingleDate() throws Exception {
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(3)); // starting this week: no row of 2024
		int thisWeek = shown();
		assertTrue(thisWeek < all);
		// Three answers in order: the range dialog gets an unparsable start and OK, the error
		// message that follows is disposed, and the range dialog, still open, is cancelled.
		answer(DateRangeDialog.class, (Consumer<Window>) d -> { type(d, "x", "//"); ok(d); },
				JDialog.class, (Consumer<Window>) m -> m.dispose(), DateRangeDialog.class, (Consumer<Window>) d -> cancel(d));
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(2)); // a bad date refused, then cancelled
		assertEquals(thisWeek, shown());
		// Index 0 shows all rows again before the next range is chosen.
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(0));
		answer(DateRangeDialog.class, (Consumer<Window>) d -> { type(d, "//", "//"); ok(d); });
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(2)); // in progress in 1970: none of 2024
		assertTrue(shown() < all);
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(0));
		answer(InputDialog.class, (Consumer<Window>) d -> { type(d, "x"); ok(d); });
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(7)); // a bad date filters nothing
		assertEquals(all, shown());
		answer(InputDialog.class, (Consumer<Window>) d -> { type(d, "//"); ok(d); });
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(7));
		assertTrue(shown() < all);
	}

	@Test
	public void columnFilterDialogOkAppliesCancelLeavesTheRows() throws Exception {
		// EditFilterAction on column 1 opens the FilterDialog; its first combo picks a value of
		// that column.
		answer(FilterDialog.class, (Consumer<Window>) d -> { find(d, JComboBox.class).get(0).setSelectedItem("Task 1"); ok(d); });
		onEdt(() -> new EditFilterAction(page, "", 1, FilterDialog.getHandler()).actionPerformed(null));
		int filtered = shown();
		assertTrue(filtered < all);
		answer(FilterDialog.class, (Consumer<Window>) d -> { find(d, JComboBox.class).get(0).setSelectedItem("Task 2"); cancel(d); });
		onEdt(() -> new EditFilterAction(page, "", 1, FilterDialog.getHandler()).actionPerformed(null));
		assertEquals(filtered, shown());
	}

	@Test
	public void selectionDialogAppliesAtOnceOkKeepsClosingRestores() throws Exception {
		// The ui package's AppSettings, a different class from com.brabeza.AppSettings, holds the
		// selected rows here.
		com.brabeza.ui.AppSettings display = com.brabeza.ui.AppSettings.getInstance();
		display.setSelection(new java.util.Vector<DataRow>(), true);
		int[] live = new int[1];
		answer(SelectionDialog.class, (Consumer<Window>) d -> {
			// The select-all label is the one the dialog itself listens to for mouse events;
			// clicking it selects all three rows at once, before the dialog closes.
			JLabel selectAll = find(d, JLabel.class).stream().filter(l -> Arrays.asList(l.getMouseListeners()).contains(d)).findFirst().get();
			selectAll.dispatchEvent(new MouseEvent(selectAll, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			live[0] = display.getRows().size();
			// Closing with the close box throws that live selection away, and the rows go back to
			// the empty list set above.
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		onEdt(() -> new SelectionDialog().show(display.getRows()));
		assertEquals(3, live[0]);
		assertEquals(0, display.getRows().size());
		// Ticks column 0 of dialog row 1, Task 1 (102); OK then keeps it.
		answer(SelectionDialog.class, (Consumer<Window>) d -> { find(d, JTable.class).get(0).setValueAt(true, 1, 0); ok(d); });
		onEdt(() -> new SelectionDialog().show(display.getRows()));
		assertEquals(Integer.valueOf(102), display.getRows().get(0).getId());
		assertEquals(1, display.getRows().size());
	}

	@Test
	public void searchTextHidesTheRowsWithoutIt() throws Exception {
		onEdt(() -> AppFrameBase.showView(0, new ValueSet(page.getTitle(), "Task 2")));
		assertTrue(shown() < all);
		onEdt(() -> AppFrameBase.showView(0, new ValueSet(page.getTitle(), "")));
		assertEquals(all, shown());
	}

	@Test
	public void dialogsClosedWithTheCloseBoxAfterAnOkChangeNothing() throws Exception {
		// Each dialog gets an OK first and is then reopened and closed with the close box; the
		// count after the close must match the one before it.
		Consumer<Window> close = d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		answer(FilterDialog.class, (Consumer<Window>) d -> { find(d, JComboBox.class).get(0).setSelectedItem("Task 1"); ok(d); });
		onEdt(() -> new EditFilterAction(page, "", 1, FilterDialog.getHandler()).actionPerformed(null));
		showAll();
		answer(FilterDialog.class, close);
		onEdt(() -> new EditFilterAction(page, "", 1, FilterDialog.getHandler()).actionPerformed(null));
		assertEquals(all, shown());
		answer(DateRangeDialog.class, (Consumer<Window>) d -> { type(d, "//", "//"); ok(d); });
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(2));
		// Back to index 0 and all rows, so the close-box run that follows can be seen to filter
		// nothing.
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(0));
		answer(DateRangeDialog.class, close);
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(2));
		assertEquals(all, shown());
		answer(InputDialog.class, (Consumer<Window>) d -> { type(d, "//"); ok(d); });
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(7));
		int filtered = shown();
		// The single date filter from the OK keeps the count at filtered when the next input
		// dialog is closed.
		answer(InputDialog.class, close);
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(7));
		assertEquals(filtered, shown());
		onEdt(() -> bar.getDateCombo(true).setSelectedIndex(0));
	}

	// a stored outline level past this document's levels (plan.tsv has 2) leaves the combos after it restored
	@Test
	public void aStoredLevelPastTheDocumentsLevelsRestoresTheOtherCombos() throws Exception {
		onEdt(() -> bar.getResourceCombo(true).setSelectedIndex(1)); // the folder category Staff
		ValueSet stored = bar.getState();
		// Copied into a new list, so changing the level index leaves the list the ValueSet
		// returned as it was.
		ArrayList<Integer> indexes = new ArrayList<Integer>(stored.getIndexes());
		indexes.set(3, 9); // FilterField.LEVEL
		// Resource combo back to 0, so only the restore can bring index 1 back.
		onEdt(() -> bar.getResourceCombo(true).setSelectedIndex(0));
		onEdt(() -> AppFrameBase.showView(0, new ValueSet(page.getTitle(), stored.getValues(), indexes, false, true)));
		assertEquals(1, bar.getResourceCombo(true).getSelectedIndex());
	}
}
