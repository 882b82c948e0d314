package com.brabeza.spv;

import com.brabeza.DataRow;

/**
 * Brackets the loading of a linked document (busy cursor).
 */
public class LoadMonitor {
	private static final LoadMonitor instance = new LoadMonitor();

	public static LoadMonitor getInstance() {
		return instance;
	}

	public void begin() {
		AppFrameBase.beginBusy();
	}

	// loadDocument leaves the busy cursor on after a merge
	public void end() {
		AppFrameBase.endBusy(true);
	}

	// what a loaded document brought: nothing reads it after the merge, so it is not kept
	public void addItem(DataRow item, Object itemData) {
	}

	public void addData(Object sharedData) {
	}
}
