/*
 * Shows and removes one small progress window, held in a static field. show and close both post
 * their work to the Swing event thread, so they take effect in call order. Cancel hands control to
 * the frame.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A small window with a running progress bar and a cancel button, shown while a large document loads.
 */
public class ProgressWindow {
	private static JWindow window;

	public static void show(final AppFrameBase frame) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A second show disposes the earlier window, so at most one exists at a time.
				if (window != null) window.dispose();
				window = new JWindow(frame);
				JProgressBar bar = new JProgressBar();
				bar.setIndeterminate(true);
				JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
				cancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The cancel button only notifies the frame; the window stays up until
						// close is called.
						frame.onCancel();
					}
				});
				window.add(bar, BorderLayout.CENTER);
				window.add(cancel, BorderLayout.EAST);
				window.pack();
				window.setLocationRelativeTo(frame);
				window.setVisible(true);
			}
		});
	}

	public static void close() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (window != null) {
					window.dispose();
					window = null;
				}
			}
		});
	}
}
