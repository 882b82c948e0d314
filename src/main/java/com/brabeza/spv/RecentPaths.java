package com.brabeza.spv;

import com.brabeza.ui.Settings;

/**
 * Remembers the last document opened, where the open dialog starts next time.
 */
public class RecentPaths {
	public static void add(String path) {
		Settings.getLastPath().setValue(path);
	}
}
