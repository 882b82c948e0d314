package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.brabeza.spv.AppFrameBase;

// the detail pane (view 5) below the main page, on detail.tsv: Design (101, notes, a linked and an embedded attachment,
// successors Build and Test), Build (102, after Design), Test (103, after Design (float 2) and Build (float 0))
public class DetailPaneTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(30); // a failing step may leave a message dialog open

	@BeforeClass
	public static void openWindow() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		Settings.getDateFormat().setValue("yyyy-MM-dd");
		Settings.getName().setValue("Tester"); // the form asks for the user's name first
		// the typed-date patterns are hidden: only their separators are left, and "//" reads as 1970-01-01
		Settings.getSeparator().setValue("/");
		DateFormats.initFormats();
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
		JDialog prompt = null; // the open dialog at start
		for (int i = 0; i < 300 && prompt == null; i++, Thread.sleep(100)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) prompt = (JDialog) w;
			}
		}
		SwingUtilities.invokeAndWait(((JFileChooser) prompt.getContentPane().getComponent(0))::cancelSelection);
		String path = new File(DetailPaneTest.class.getResource("/com/brabeza/ui/detail.tsv").toURI()).getPath();
		SwingUtilities.invokeAndWait(() -> {
			AppFrameBase.setPath(path);
			AppFrameBase.instance.loadDocument();
		});
	}

	static EntryTableModel rows() {
		return AppFrameBase.getCurrentPage().getModel();
	}

	static Container open(int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> AppFrameBase.showView(5, new DeferredAction(rows(), row)));
		return AppFrameBase.currentView.getBottomView().getComponent();
	}

	static <T> List<T> all(Container parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	// name, start, finish, duration, status, float: the labels the pane's captions are for
	static List<String> details(Container pane) {
		List<String> texts = new ArrayList<String>();
		for (FixedLabel caption : all(pane, FixedLabel.class)) {
			if (caption.getLabelFor() != null) texts.add(((JLabel) caption.getLabelFor()).getText());
		}
		return texts;
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void clickRow(JTable table, int row) throws Exception {
		Rectangle r = table.getCellRect(row, 1, true);
		run(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void paneShowsTheCurrentRowAndFollowsThePage() throws Exception {
		Container pane = open(2);
		assertEquals(Arrays.asList("Test", "1970-02-05", "1970-02-11", "5.0", "", "3"), details(pane));
		run(() -> {
			rows().setCurrentIndex(0);
			AppFrameBase.notifyListeners(rows());
		});
		assertEquals(Arrays.asList("Design", "1970-01-01", "1970-01-21", "20.0", "", "2"), details(pane));
	}

	// tables.tsv has no status (column 226) or float (column 5): each row shows as the other state, with a float of 0
	@Test
	public void paneShowsRowsWithoutStatusOrFloat() throws Exception {
		TablePagesTest.load("/com/brabeza/ui/tables.tsv");
		for (int row = 0; row < 3; row++) {
			assertEquals("0", details(open(row)).get(5));
		}
		TablePagesTest.load("/com/brabeza/ui/detail.tsv");
	}

	@Test
	public void tablesShowTheChosenPairAndClicksFollowTheirRows() throws Exception {
		Container pane = open(2);
		run(() -> Controller.setMode(PredecessorType.RESOURCE_CRITICAL_PRED));
		List<JTable> tables = all(pane, JTable.class);
		assertTrue(tables.get(0).getModel() instanceof ResultsTableModel);
		assertEquals(2, tables.get(0).getRowCount()); // Alice and Bob
		assertEquals(1, tables.get(1).getRowCount());
		assertEquals("Build", tables.get(1).getValueAt(0, 1)); // no float

		run(() -> Controller.setMode(PredecessorType.PREDECESSOR_SUCCESSOR));
		tables = all(pane, JTable.class);
		assertTrue(tables.get(1).getModel() instanceof EntryTableModel2);
		clickRow(tables.get(0), 0);
		assertEquals("Design", details(pane).get(0));
		assertEquals(2, tables.get(1).getRowCount());
		clickRow(tables.get(1), 0);
		assertEquals("Build", details(pane).get(0));

		run(() -> Controller.setMode(PredecessorType.RESOURCE_PREDECESSOR));
		tables = all(pane, JTable.class);
		assertEquals(1, tables.get(1).getRowCount()); // Design
		clickRow(tables.get(0), 0); // Bob: the list page shows his rows
		SheetPanel list = (SheetPanel) AppFrameBase.currentView.getBottomView();
		assertEquals("Bob", list.getTable().getValueAt(0, 1));
	}

	// the attachment menu is not tested: ClipboardUtil.baseName gives "" for every path (hidden separator), so it holds no item
	@Test
	public void notesTabShowsTheNotesAndTheirAttachmentCount() throws Exception {
		Container pane = open(0);
		JTextArea notes = all(pane, JTextArea.class).get(0);
		JTabbedPane tabs = all(pane, JTabbedPane.class).get(0);
		assertTrue(notes.getText().startsWith("2 "));
		assertTrue(notes.getText().endsWith("\n\nRead the brief"));
		assertTrue(tabs.getComponentAt(1).isEnabled());
		open(1);
		assertEquals("", notes.getText());
		assertFalse(tabs.getComponentAt(1).isEnabled());
	}

	@Test
	public void backAndForwardStepToTheNextAndPreviousRow() throws Exception {
		Container pane = open(1);
		List<JButton> buttons = all(pane, JButton.class);
		AbstractButton back = buttons.stream().filter(b -> b.getAction() instanceof BackAction).findFirst().get();
		AbstractButton forward = buttons.stream().filter(b -> b.getAction() instanceof ForwardAction).findFirst().get();
		run(forward::doClick);
		assertEquals("Test", details(pane).get(0));
		run(back::doClick);
		run(back::doClick);
		assertEquals("Design", details(pane).get(0));
	}

	static JButton okButton(ValuationPanel form) {
		List<JButton> buttons = all(form, JButton.class);
		return buttons.get(buttons.size() - 1);
	}

	// clicks OK on the form and returns the message it then shows
	static String ok(ValuationPanel form) throws Exception {
		SwingUtilities.invokeLater(okButton(form)::doClick);
		for (int wait = 0; wait < 100; wait++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					String message = (String) all((JDialog) w, JOptionPane.class).get(0).getMessage();
					run(w::dispose);
					run(() -> {}); // the click ends after the dialog
					return message;
				}
			}
		}
		return null;
	}

	static ValuationPanel chooseMode(Container pane, int mode) throws Exception {
		JTabbedPane tabs = all(pane, JTabbedPane.class).get(0);
		run(() -> tabs.setSelectedIndex(0));
		run(() -> tabs.setSelectedIndex(2));
		ValuationPanel form = (ValuationPanel) tabs.getComponentAt(2);
		run(() -> all(form, JRadioButton.class).get(mode).setSelected(true));
		run(okButton(form)::doClick);
		return form;
	}

	@Test
	public void entryFormChecksItsEntryAgainstTheRowAndResets() throws Exception {
		Container pane = open(0); // Design: 1970-01-01 to 1970-01-21, 20 days
		ValuationPanel form = chooseMode(pane, 1); // a base date with a percent or a duration
		DateField date = all(form, DateField.class).get(0);
		run(() -> {
			date.setText("//");
			all(form, JRadioButton.class).get(1).setSelected(true);
			all(form, AmountField.class).get(1).setText("10");
			all(form, JComboBox.class).get(0).setSelectedIndex(3); // days
		});
		assertTrue(ok(form).endsWith("1970-01-01 1970-01-11 "));
		assertEquals(3, all(form, JRadioButton.class).size()); // back at the choice of mode

		chooseMode(pane, 1);
		run(() -> {
			date.setText("//");
			all(form, JRadioButton.class).get(0).setSelected(true);
			all(form, AmountField.class).get(0).setText("150");
		});
		assertEquals("percent 150 not in 0..100", ok(form));
		AbstractButton reset = all(form, JButton.class).stream().filter(b -> b.getAction() instanceof ResetAction).findFirst().get();
		run(reset::doClick);
		assertEquals(3, all(form, JRadioButton.class).size());
		assertEquals("", date.getText());
	}

	// a row numbered 0 (a summary) is left out of the page: clicking it among the successors leaves the pane on its row
	@Test
	public void aSuccessorLeftOutOfThePageKeepsThePane() throws Exception {
		File summary = tmp.newFile("summary.tsv");
		Files.write(summary.toPath(), Arrays.asList("0\t181\t8\t1\t2\t3\t4\t188",
				"0\t100\t1\tSummary\t1970-01-01\t1970-01-21\t20 DAYS\t", "1\t101\t1\tDesign\t1970-01-01\t1970-01-21\t20 DAYS\t100"));
		run(() -> {
			AppFrameBase.setPath(summary.getPath());
			AppFrameBase.instance.loadDocument();
		});
		Container pane = open(0);
		run(() -> Controller.setMode(PredecessorType.PREDECESSOR_SUCCESSOR));
		JTable successors = all(pane, JTable.class).get(1);
		assertEquals("Summary", successors.getValueAt(0, 1));
		clickRow(successors, 0);
		assertEquals("Design", details(pane).get(0));
		TablePagesTest.load("/com/brabeza/ui/detail.tsv");
	}
}
