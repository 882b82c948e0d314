package com.brabeza.spv;

import com.brabeza.DataRow;

/**
 * The row whose linked document is being opened, to be merged under it.
 */
public class PendingOpen {
	private DataRow item;

	public PendingOpen(AppFrameBase frame) {
	}

	public void set(DataRow item) {
		this.item = item;
	}

	public boolean isPending() {
		return item != null;
	}

	public DataRow get() {
		return item;
	}

	public void clear() {
		item = null;
	}
}
