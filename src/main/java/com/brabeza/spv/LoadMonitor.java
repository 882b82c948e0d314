package com.brabeza.spv;

import java.util.ArrayList;
import java.util.HashMap;

import com.brabeza.DataRow;

/**
 * Brackets the loading of a linked document (busy cursor) and keeps what each one brought.
 */
public class LoadMonitor {
	private static final LoadMonitor instance = new LoadMonitor();
	private final HashMap<DataRow, Object> items = new HashMap<DataRow, Object>();
	private final ArrayList<Object> data = new ArrayList<Object>();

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

	public void addItem(DataRow item, Object itemData) {
		items.put(item, itemData);
	}

	public void addData(Object sharedData) {
		data.add(sharedData);
	}
}
