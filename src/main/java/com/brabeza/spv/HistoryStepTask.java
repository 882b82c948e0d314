package com.brabeza.spv;

/**
 * Goes back (-1) or forward (1) in the view history and shows that entry again.
 */
public class HistoryStepTask implements Runnable {
	final AppFrameBase frame;
	final int direction;

	public HistoryStepTask(AppFrameBase frame, int direction) {
		this.frame = frame;
		this.direction = direction;
	}

	@Override
	public void run() {
		ViewEntry entry = LicenseCheck.step(direction);
		if (entry != null) {
			AppFrameBase.beginBusy();
			AppFrameBase.detachCurrentPage();
			AppFrameBase.setCurrentView(entry);
			AppFrameBase.endBusy(true);
		}
	}
}
