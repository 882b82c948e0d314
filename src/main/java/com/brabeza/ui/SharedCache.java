package com.brabeza.ui;

/**
 * The pages of the print job being set up (AppFrameBase.cache, set by PrintJobHost): a changed print setting
 * lays them out again.
 */
public class SharedCache {
	private final PrintJobHost host;

	public SharedCache(PrintJobHost host) {
		this.host = host;
	}

	public void invalidate() {
		host.layoutPages();
	}
}
