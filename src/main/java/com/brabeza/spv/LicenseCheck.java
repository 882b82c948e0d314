package com.brabeza.spv;

import java.util.ArrayList;

/**
 * The history of the views shown, for going back and forward.
 */
public class LicenseCheck {
	private static final ArrayList<ViewEntry> entries = new ArrayList<ViewEntry>();
	private static int position = -1;

	public static ViewEntry getCurrent() {
		return position < 0 ? null : entries.get(position);
	}

	// a new entry drops the entries ahead of the current one; the current entry shown again is not added twice
	public static void add(ViewEntry entry) {
		if (entry == getCurrent()) return;
		while (entries.size() > position + 1) {
			entries.remove(entries.size() - 1);
		}
		entries.add(entry);
		position++;
	}

	public static boolean canGoBack() {
		return position > 0;
	}

	public static boolean canGoForward() {
		return position < entries.size() - 1;
	}

	// moves back (-1) or forward (1); the entry then current
	public static ViewEntry step(int direction) {
		int target = position + direction;
		if (target < 0 || target >= entries.size()) return null;
		position = target;
		return entries.get(position);
	}

	public static void clear() {
		entries.clear();
		position = -1;
	}

	// makes the newest entry the current one
	public static void reset() {
		position = entries.size() - 1;
	}
}
