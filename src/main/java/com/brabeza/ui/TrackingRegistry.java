package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

import com.brabeza.DataRow;

// The rows whose outline grew (a linked document merged under them): tells the row models and filter bars.
public class TrackingRegistry {
	private static final TrackingRegistry instance = new TrackingRegistry();
	// pages of earlier documents drop out once unused
	private final Set<TrackedObjectListener> listeners = Collections.newSetFromMap(new WeakHashMap<TrackedObjectListener, Boolean>());

	public static TrackingRegistry getInstance() {
		return instance;
	}

	public void addListener(TrackedObjectListener listener) {
		listeners.add(listener);
	}

	// a row standing for a linked document: hands on the rows now below it, in outline order
	public void track(DataRow row) {
		if (!row.isFile()) {
			return;
		}
		LinkedList<DataRow> below = new LinkedList<DataRow>();
		collect(row, below);
		for (TrackedObjectListener listener : new ArrayList<TrackedObjectListener>(listeners)) {
			listener.beginUpdate();
			listener.childrenAdded(row, below);
			listener.endUpdate();
		}
	}

	private static void collect(DataRow row, LinkedList<DataRow> below) {
		if (row.getChildren() == null) return;
		for (DataRow child : row.getChildren()) {
			below.add(child);
			collect(child, below);
		}
	}
}
