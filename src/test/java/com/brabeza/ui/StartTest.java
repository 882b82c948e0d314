/*
 * Covers start-up and navigation in one shared window, with tests run in name order because each
 * builds on the one before. The first test runs the program's main in a child JVM and checks that
 * its licence prompt shows and that it exits cleanly once cancelled. The second builds the frame
 * that the rest use, then documents are opened from the menu, in the background and from the
 * recent entries, and the history is walked back and forth. Helpers poll windows and the title,
 * cursor and load threads from the test thread, while every click runs on the event thread.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LoadThread;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonModel;

// the start: licence check, the window main builds behind it, a document opened from the menu, views switched;
// documents opened again from the application menu's recent entries
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created by the window test and used by every test after it.
	 */
	static JFrameRibbonTest frame;

	// main ends with System.exit, so it runs in a JVM of its own (the main below): its prompt is cancelled
	@Test
	public void a_unlicensedMainShowsThePromptAndExits() throws Exception {
		// The status check is expected to fail here, the state in which the child JVM's main
		// should show the prompt.
		assertFalse(ClipboardUtil.checkStatus(false, 0, false));
		File out = tmp.newFile();
		// Same java binary and classpath, with StartTest as the main class and a fresh user.home,
		// so the child starts with no stored preferences.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + tmp.newFolder(),
				"-cp", System.getProperty("java.class.path"), StartTest.class.getName())
				.redirectErrorStream(true).redirectOutput(out).start();
		// Waits up to a minute; destroyForcibly then ends the child if it is still running and
		// does nothing if it has already exited.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String log = new String(Files.readAllBytes(out.toPath()));
		// The child's log is the failure message, so its output shows when this fails.
		assertTrue(log, ended && log.contains("prompt shown"));
		assertEquals(0, p.exitValue());
	}

	// that JVM: the program's main, with Cancel clicked on the licence prompt once it shows
	public static void main(String[] args) throws Exception {
		// Runs beside main, which blocks while the prompt is open, and finds the prompt by polling
		// every window for a ShadowInputDialog.
		Thread canceller = new Thread(() -> {
			try {
				JButton ok = dialog(Window::getWindows, ShadowInputDialog.class).getRootPane().getDefaultButton();
				System.out.println("prompt shown");
				Container row = ok.getParent(); // Cancel is the last button of the row
				// The click is queued on the event thread rather than made from this thread.
				SwingUtilities.invokeLater(((AbstractButton) row.getComponent(row.getComponentCount() - 1))::doClick);
			} catch (InterruptedException e) {
			}
		});
		// As a daemon, the thread does not keep the child JVM alive if the prompt never shows.
		canceller.setDaemon(true);
		canceller.start();
		JFrameRibbonTest.main(args);
	}

	@Test
	public void b_windowOpensWithRibbonAndViewArea() throws Exception {
		Settings.dir = tmp.newFolder();
		Settings.init();
		// Stored before the frame is built; the frame must take its width from it.
		Settings.getWindowWidth().setValue(640D);
		// The look and feel is set before any component is created, so the whole window uses it.
		ClipboardUtil.initLookAndFeel();
		SwingUtilities.invokeAndWait(() -> frame = new JFrameRibbonTest());
		assertTrue(frame.getRootPane() instanceof RibbonRootPane);
		assertNotNull(frame.getJMenuBar());
		assertTrue(SwingUtilities.isDescendingFrom(AppFrameBase.firstPage().getComponent(), JFrameRibbonTest.ribbon));
		assertTrue(AppFrameBase.firstPage().getComponent().isShowing());
		JFileChooser prompt = chooser(); // the open dialog at start
		// Cancelling the start-up open dialog leaves the window free for the tests that follow.
		SwingUtilities.invokeAndWait(prompt::cancelSelection);
		assertEquals(640, frame.getWidth()); // the bounds kept in the preference store
	}

	@Test
	public void c_documentOpenedFromTheMenuFillsFirstPageAndTitle() throws Exception {
		// Queued with invokeLater because the item shows a modal chooser that blocks until it
		// closes.
		SwingUtilities.invokeLater(AppFrameBase.getMenus().openItem::doClick);
		JFileChooser open = chooser();
		File plan = new File(StartTest.class.getResource("/com/brabeza/plan.tsv").toURI());
		SwingUtilities.invokeAndWait(() -> {
			open.setSelectedFile(plan);
			open.approveSelection();
		});
		opened("plan.tsv");
		Bootstrap page = AppFrameBase.firstPage();
		assertEquals("Main", page.getTitle());
		assertSame(page, AppFrameBase.currentView.getView());
		assertTrue(page.getTable().getRowCount() > 0);
	}

	@Test
	public void d_viewSwitchThenBackAndForward() throws Exception {
		click(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonB1); // the ribbon's configuration view
		RibbonComponent config = AppFrameBase.currentView.getView();
		assertEquals(1, config.getViewId());
		click(JFrameRibbonTest.ribbon.jButton7); // back
		assertSame(AppFrameBase.firstPage(), AppFrameBase.currentView.getView());
		assertFalse(JFrameRibbonTest.ribbon.jButton7.isEnabled());
		click(JFrameRibbonTest.ribbon.isNewRecord); // forward
		assertSame(config, AppFrameBase.currentView.getView());
	}

	@Test
	public void e_eachViewSwitchIsOneHistoryStep() throws Exception {
		RibbonModel ribbon = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
		click(ribbon.buttonA1); // the page's filter combos, set back on the way, record no steps of their own
		click(ribbon.buttonC1);
		AbstractButton back = JFrameRibbonTest.ribbon.jButton7, forward = JFrameRibbonTest.ribbon.isNewRecord;
		// The history now reads 0, 1 (from the previous test), then 0 and 3 from the two clicks,
		// so three backs visit 0, 1, 0 and three forwards return through 1, 0, 3.
		for (int view : new int[] { 0, 1, 0 }) {
			click(back);
			assertEquals(view, AppFrameBase.currentView.getView().getViewId());
		}
		assertFalse(back.isEnabled());
		for (int view : new int[] { 1, 0, 3 }) {
			click(forward);
			assertEquals(view, AppFrameBase.currentView.getView().getViewId());
		}
		assertFalse(forward.isEnabled());
	}

	@Test
	public void f_documentWithStartDatesButNoFinishDatesOpens() throws Exception {
		String path = new File(StartTest.class.getResource("/com/brabeza/ui/starts.tsv").toURI()).getPath();
		SwingUtilities.invokeAndWait(() -> {
			AppFrameBase.setPath(path);
			// Unlike loadDocument, this loads on another thread, so opened must wait for the title
			// and for the load to finish.
			frame.loadFileInBackground();
		});
		opened("starts.tsv");
		assertEquals(2, AppFrameBase.firstPage().getTable().getRowCount());
	}

	@Test
	public void g_applicationMenuOpensARecentDocument() throws Exception {
		// Switching to another document first means the recent entry must really reopen plan.tsv,
		// which changes the title.
		TablePagesTest.load("/com/brabeza/ui/tables.tsv"); // after plan.tsv, opened from the menu above
		RibbonPanel2 menu = JFrameRibbonTest.ribbon.file;
		// Refreshed so the menu lists the recent paths, which appear as full file paths in the
		// item texts.
		SwingUtilities.invokeAndWait(menu::refreshItems);
		String plan = new File(StartTest.class.getResource("/com/brabeza/plan.tsv").toURI()).getPath();
		for (Component item : menu.getComponents()) {
			if (item instanceof AbstractButton && plan.equals(((AbstractButton) item).getText())) click((AbstractButton) item);
		}
		opened("plan.tsv");
	}

	// the document loaded in the background is shown, and its load has ended (it sets the history last)
	static void opened(String title) throws InterruptedException {
		// Up to 300 rounds of 100 ms: the title must match, the busy cursor must be gone, and no
		// LoadThread may still be alive.
		for (int i = 0; i < 300 && !(frame.getTitle().equals(title) && frame.getCursor().getType() == Cursor.DEFAULT_CURSOR
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(LoadThread.class::isInstance)); i++)
			Thread.sleep(100);
		assertEquals(title, frame.getTitle());
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
		// The click queues the history step as a later event, and this empty call waits until it
		// has run.
		SwingUtilities.invokeAndWait(() -> {}); // the history step runs later on the event thread
	}

	// the open dialog of this test's window (other tests' windows may have theirs open)
	static JFileChooser chooser() throws InterruptedException {
		// Only windows owned by this frame are searched; the chooser is the first child of the
		// dialog's content pane.
		return (JFileChooser) dialog(frame::getOwnedWindows, JDialog.class).getContentPane().getComponent(0);
	}

	static JDialog dialog(Supplier<Window[]> windows, Class<?> type) throws InterruptedException {
		// The sleep is in the update part, so the first search runs at once, with 30 seconds in
		// all before failing.
		for (int i = 0; i < 300; i++, Thread.sleep(100)) {
			for (Window w : windows.get()) {
				if (type.isInstance(w) && w.isShowing()) return (JDialog) w;
			}
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void h_ribbonTitleSitsAtTheLineEndAndMayBeBlank() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JLabel title = label(JFrameRibbonTest.ribbon, "plan.tsv"); // the document opened last
			assertEquals(GridBagConstraints.LINE_END, JFrameRibbonTest.ribbon.gridLayout.getConstraints(title).anchor);
			// A blank ribbon text; the test passes if this call completes.
			frame.setRibbonText("  ");
		});
	}

	static JLabel label(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Depth first; returns the first label with exactly this text, or null if there is
			// none.
			JLabel found = child instanceof JLabel && text.equals(((JLabel) child).getText()) ? (JLabel) child
					: child instanceof Container ? label((Container) child, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	// the parent asked for, not found, and its chooser cancelled: the document opens alone
	@Test
	public void i_documentWhoseParentIsNotChosenOpensAlone() throws Exception {
		File child = tmp.newFile("child.tsv");
		// The parent line names a file that does not exist in the temporary folder, so loading
		// asks about it.
		Files.write(child.toPath(), Arrays.asList("#parent\t" + new File(tmp.getRoot(), "gone.tsv"), "0\t181\t8\t1\t2\t3",
				"1\t101\t1\tAlone\t2024-01-08\t2024-01-12"));
		SwingUtilities.invokeAndWait(() -> {
			AppFrameBase.setPath(child.getPath());
			frame.loadFileInBackground();
		});
		JDialog ask = dialog(frame::getOwnedWindows, JDialog.class);
		// Yes to the question, which leads to a chooser for the parent.
		SwingUtilities.invokeAndWait(() -> ((JOptionPane) ask.getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION));
		while (ask.isShowing()) Thread.sleep(100);
		JFileChooser parent = chooser();
		// Cancelling the chooser must let the child open on its own, holding only its single row.
		SwingUtilities.invokeAndWait(parent::cancelSelection);
		opened("child.tsv");
		assertEquals(1, AppFrameBase.firstPage().getTable().getRowCount());
	}
}
