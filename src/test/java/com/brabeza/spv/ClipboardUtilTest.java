package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.AppSettings;
import com.brabeza.ui.ShadowInputDialog;

public class ClipboardUtilTest {
	// a key typed into the licence prompt and confirmed is still refused: the stand-in accepts none. The prompt is shown
	// on the EDT: shown from another thread, an OK pressed as soon as it shows can close it before its modal loop starts,
	// and that loop then waits for ever
	@Test(timeout = 30000)
	public void licencePromptConfirmedWithAKeyIsNotAccepted() throws Exception {
		Thread typist = new Thread(() -> {
			try {
				JDialog prompt = null;
				while (prompt == null) {
					Thread.sleep(100);
					for (Window w : Window.getWindows())
						if (w instanceof ShadowInputDialog && w.isShowing()) prompt = (JDialog) w;
				}
				JDialog shown = prompt;
				SwingUtilities.invokeAndWait(() -> {
					Container fields = (Container) ((BorderLayout) shown.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
					((JTextField) fields.getComponent(fields.getComponentCount() - 1)).setText(" KEY-1 ");
					shown.getRootPane().getDefaultButton().doClick(); // OK
				});
			} catch (Exception e) {
			}
		});
		typist.setDaemon(true);
		typist.start();
		boolean[] accepted = { true };
		SwingUtilities.invokeAndWait(() -> accepted[0] = RetryHandler.handle(2));
		assertFalse(accepted[0]);
		assertEquals(1, ShadowInputDialog.result);
		assertEquals("KEY-1", ShadowInputDialog.getEnteredText());
	}

	// a document's excluded columns stay excluded when it is applied again (Refresh runs finishLoad on the same document)
	@Test
	public void reloadKeepsExcludedColumns() {
		AppSettings document = new AppSettings();
		document.getExcludedIds().add(7);
		ClipboardUtil loader = new ClipboardUtil();
		loader.load(document);
		loader.load(document);
		assertFalse(ClipboardUtil.isNotExcluded(7));
	}
}
