package com.brabeza.spv;

/**
 * Rebuilds the pages and views from the loaded document.
 */
public class RefreshTask implements Runnable {
	final AppFrameBase frame;

	public RefreshTask(AppFrameBase frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		if (AppFrameBase.document != null) {
			frame.finishLoad();
		}
	}
}
