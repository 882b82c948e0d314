package com.brabeza.ui;

import com.sun.awt.AWTUtilities;

import java.util.TimerTask;

import javax.swing.JWindow;

// Fades an open ribbon popup window out, then hides it.
class RibbonFadeTask extends TimerTask {
	final JWindow window;
	float opacity = 1f;

	RibbonFadeTask(JWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		opacity -= 0.1f;
		try {
			if (opacity > 0.1f) {
				AWTUtilities.setWindowOpacity(window, opacity);
				return;
			}
		} catch (Exception e) {
		}
		window.setVisible(false);
		cancel();
	}
}
