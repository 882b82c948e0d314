/*
 * Drives the options dialog the way a user does, opening it from the menu or the setup check,
 * typing into its fields and pressing its buttons, then checks what the Settings store holds and
 * what the grid shows. Dialogs are modal, so they are opened from a later event on the event
 * thread. The test thread polls the window list until the dialog shows, and then runs each group
 * of edits as one blocking step on the event thread. Components are picked by their index in a
 * depth-first walk of the dialog. The settings store and the ribbon window are static, so they are
 * shared by every test here, and each test sets the values it checks before opening the dialog.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.DateFormatType;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;

// The Options dialog as the File menu opens it (the user page as ValuationPanel.checkSetup opens it)
public class OptionsDialogTest {
	/**
	 * One folder serves the whole class and is deleted after its last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openWindow() throws Exception {
		// The folder must be set before init, so the store these tests change starts empty and
		// belongs to this class alone.
		Settings.dir = tmp.newFolder();
		Settings.init();
		// invokeAndWait returns only after the window is built on the event thread, so the
		// document load below finds it ready.
		SwingUtilities.invokeAndWait(() -> new JFrameRibbonTest());
		TablePagesTest.load("/com/brabeza/ui/detail.tsv");
	}

	/**
	 * A Runnable cannot throw checked exceptions; this lets lambdas with throwing calls run
	 * through edt.
	 */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * Blocks until the step has run on the event thread. A checked exception is wrapped in a
	 * RuntimeException, and invokeAndWait rethrows anything the step throws, assertion failures
	 * included, as an InvocationTargetException on the test thread.
	 */
	static void edt(Step step) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	// starts the opener (it waits in a modal dialog) and returns the first showing window that passes the test
	static Window waitFor(Runnable opener, Predicate<Window> test) throws Exception {
		// invokeLater rather than invokeAndWait, because the opener does not return while its
		// modal dialog is open, and the test thread must stay free to poll.
		SwingUtilities.invokeLater(opener);
		// 200 rounds of 50 ms give about ten seconds before the test fails with "no window".
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				// isShowing skips windows that getWindows still lists after they were hidden or
				// disposed, such as the dialog from an earlier test.
				if (w.isShowing() && test.test(w)) {
					return w;
				}
			}
		}
		throw new AssertionError("no window");
	}

	/**
	 * Collects matches depth first, each parent before its children, so an index into the result
	 * follows the order of the component tree; the container itself is not tested.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	static OptionsDialog open() throws Exception {
		// The cast cannot fail, because the predicate accepts only an OptionsDialog.
		return (OptionsDialog) waitFor(() -> AppFrameBase.getMenus().optionsItem.doClick(), w -> w instanceof OptionsDialog);
	}

	static void page(OptionsDialog d, int page) {
		// The first list in the dialog is used to switch pages by index.
		find(d, JList.class).get(0).setSelectedIndex(page);
	}

	// reset, OK and cancel
	static JButton button(OptionsDialog d, int i) {
		// Searching only the row that holds the default button keeps these indexes apart from any
		// other buttons in the dialog.
		return find(d.getRootPane().getDefaultButton().getParent(), JButton.class).get(i);
	}

	@Test
	public void okStoresEachPageAndTheDateCellsFollowCancelAndCloseKeepThem() throws Exception {
		Settings.getSeparator().setValue("-"); // stored earlier: the formats differ by it (their other parts are hidden)
		OptionsDialog d = open();
		// A one-element array lets the lambda hand the pattern back to the test thread, since
		// captured locals must be effectively final.
		String[] pattern = new String[1];
		edt(() -> {
			find(d, AmountField.class).get(0).setText("7");
			page(d, 1);
			find(d, JCheckBox.class).get(1).doClick();
			page(d, 2);
			find(d, JComboBox.class).get(1).setSelectedIndex(DateFormatType.DD_MM.getValue());
			// The expected pattern is taken in the same step, from the chosen combo index and the
			// stored format, so it matches what OK should store.
			pattern[0] = DateFormats.formatPattern(DateFormatType.DD_MM.getValue(), Settings.getFormat().getValue());
			page(d, 3);
			find(d, OptionTextField.class).get(0).setText("Jonathan");
			button(d, 1).doClick();
		});
		// The OK click ran synchronously inside edt, so the dialog is already closed and the store
		// already written when these asserts run.
		assertFalse(d.isShowing());
		assertEquals(Integer.valueOf(7), Settings.getCount().getValue());
		assertTrue(Settings.getAlign().getValue());
		// Guards against an empty pattern, which would make the next equality meaningless.
		assertNotEquals("", pattern[0]);
		assertEquals(pattern[0], Settings.getDateFormat().getValue());
		assertEquals("Jonathan", Settings.getName().getValue());
		edt(() -> { // the grid's start date cell
			DataTable grid = ((Bootstrap) AppFrameBase.currentView.getView()).getTable();
			// prepareRenderer returns the component as it would be painted for row 0, column 2, so
			// its text is what the user sees; it must equal the raw cell value formatted with the
			// stored pattern.
			JLabel cell = (JLabel) grid.prepareRenderer(grid.getCellRenderer(0, 2), 0, 2);
			assertEquals(new SimpleDateFormat(pattern[0]).format(grid.getValueAt(0, 2)), cell.getText());
		});

		// The returned dialog is ignored and d is used again, so the following steps expect the
		// menu to show the same dialog object again.
		open();
		edt(() -> {
			// The field must show the stored 7 before the edit that Cancel should discard.
			assertEquals("7", find(d, AmountField.class).get(0).getText());
			find(d, AmountField.class).get(0).setText("9");
			button(d, 2).doClick();
		});
		open();
		edt(() -> {
			assertEquals("7", find(d, AmountField.class).get(0).getText());
			find(d, AmountField.class).get(0).setText("9");
			// Closing through the window event is the other way out, and it too must drop the 9
			// typed here.
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		open();
		// Cancel with no edits; the store must still hold 7 after both discarded changes.
		edt(() -> button(d, 2).doClick());
		assertEquals(Integer.valueOf(7), Settings.getCount().getValue());
	}

	@Test
	public void resetRestoresTheDefaults() throws Exception {
		Settings.getCount().setValue(5);
		Settings.getSort().setValue(true);
		OptionsDialog d = open();
		// Reset first asks for confirmation in its own window, so the click runs through waitFor,
		// and the window sought is one that holds a JOptionPane.
		Window ask = waitFor(() -> button(d, 0).doClick(), w -> !find((Container) w, JOptionPane.class).isEmpty());
		// Setting the pane's value closes the question as if Yes were clicked.
		edt(() -> find(ask, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		edt(() -> {
			assertEquals("1", find(d, AmountField.class).get(0).getText());
			// Cancel, not OK: the asserts below pass only if reset has already written the
			// defaults to the store.
			button(d, 2).doClick();
		});
		assertTrue(Settings.getCount().isDefault());
		assertFalse(Settings.getSort().getValue());
	}

	@Test
	public void theSetupCheckNeedsANameOfSixAndAnAddressOfThree() throws Exception {
		// Starts from the default name; the test then expects checkSetup to show the dialog.
		Settings.getName().reset();
		OptionsDialog d = (OptionsDialog) waitFor(ValuationPanel::checkSetup, w -> w instanceof OptionsDialog);
		edt(() -> {
			List<OptionTextField> fields = find(d, OptionTextField.class);
			// A two-letter name with a three-letter address must be refused: OK leaves the dialog
			// open.
			fields.get(0).setText("Jo");
			fields.get(1).setText("Elm");
			button(d, 1).doClick();
			assertTrue(d.isShowing());
			// Six letters for the name, with the address still at three, pass, so the same OK
			// click now closes the dialog.
			fields.get(0).setText("Joanna");
			button(d, 1).doClick();
		});
		assertFalse(d.isShowing());
		assertEquals("Joanna", Settings.getName().getValue());
		assertEquals("Elm", Settings.getAddress().getValue());
	}

	@Test
	public void okWithAnEmptyCountAndNumbersNotNumbersStoresTheirDefaults() throws Exception {
		Settings.getCount().setValue(5);
		Settings.getSecondCount().setValue(5);
		Settings.getNumber().setValue(5);
		OptionsDialog d = open();
		edt(() -> {
			// An empty count, a non-number in the second amount field and a non-number in the
			// third text field must not block OK; each is stored as its default in place of the 5
			// set above.
			find(d, AmountField.class).get(0).setText("");
			find(d, AmountField.class).get(1).setText("x");
			page(d, 3);
			find(d, OptionTextField.class).get(2).setText("x");
			button(d, 1).doClick();
		});
		assertFalse(d.isShowing());
		assertTrue(Settings.getCount().isDefault());
		assertTrue(Settings.getSecondCount().isDefault());
		assertTrue(Settings.getNumber().isDefault());
	}
}
