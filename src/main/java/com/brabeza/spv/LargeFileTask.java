/*
 * On a timer thread, shows the progress window and checks every 100 ms until loadLock has a free
 * permit. It then closes the window and cancels itself; an interrupt ends the wait early.
 */
package com.brabeza.spv;

import java.util.TimerTask;

/**
 * Shows the progress window while a large document loads.
 */
public class LargeFileTask extends TimerTask {
	final AppFrameBase frame;

	public LargeFileTask(AppFrameBase frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		ProgressWindow.show(frame);
		while (frame.loadLock.availablePermits() == 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		ProgressWindow.close();
		cancel();
	}
}
