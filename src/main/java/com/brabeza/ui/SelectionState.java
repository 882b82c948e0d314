package com.brabeza.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.brabeza.DataRow;

// The state of an EntryTableModel's rows, in the model's order: which ones the filter hides, which groups are
// collapsed (a collapsed group hides the rows below it) and the highlight colour of each.
public class SelectionState {
	private final ArrayList<DataRow> rows = new ArrayList<DataRow>();
	private final HashSet<DataRow> known = new HashSet<DataRow>();
	private final HashSet<Integer> groups = new HashSet<Integer>();
	private final HashSet<Integer> collapsed = new HashSet<Integer>();
	private final HashSet<Integer> filtered = new HashSet<Integer>();
	private final HashMap<Integer, Color> colors = new HashMap<Integer, Color>();
	private int last = -1;

	public void addEntry(DataRow row) {
		addEntry(row, row.getChildren() != null);
	}

	// a row met again marks where the next new ones go, so children added later follow their parent
	public void addEntry(DataRow row, boolean expandable) {
		int at = last + 1;
		if (known.add(row)) rows.add(at, row);
		else at = rows.indexOf(row);
		last = at;
		if (expandable) groups.add(row.getId());
	}

	// the rows shown: not hidden by the filter nor under a collapsed group
	public boolean[] getIncludedFlags() {
		boolean[] shown = new boolean[rows.size()];
		int hideBelow = Integer.MAX_VALUE;
		for (int i = 0; i < shown.length; i++) {
			DataRow row = rows.get(i);
			Integer level = (Integer) row.getValue(8);
			int depth = level == null ? 0 : level;
			if (depth <= hideBelow) {
				hideBelow = Integer.MAX_VALUE;
				shown[i] = !filtered.contains(row.getId());
				if (collapsed.contains(row.getId())) hideBelow = depth;
			}
		}
		return shown;
	}

	public Color[] getColors() {
		Color[] result = new Color[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = colors.get(rows.get(i).getId());
		}
		return result;
	}

	// the filter hides a row it does not include, when it is in force
	public void setFlags(Integer key, boolean included, boolean isEnabled) {
		if (!included && isEnabled) filtered.add(key);
		else filtered.remove(key);
	}

	public void setColor(Integer key, Color color) {
		colors.put(key, color);
	}

	public void clearFlag(Integer key) {
		filtered.remove(key);
	}

	// filter and colours cleared
	public void clear() {
		filtered.clear();
		colors.clear();
	}

	// and every group expanded
	public void reset() {
		clear();
		collapsed.clear();
	}

	// expands (true) or collapses a group
	public void setIncluded(Integer key, boolean selected) {
		if (!groups.contains(key)) return;
		if (selected) collapsed.remove(key);
		else collapsed.add(key);
	}

	// a row is disabled unless it is a collapsed group
	public boolean isDisabled(Integer key) {
		return !collapsed.contains(key);
	}

	// a group can hide the rows below it
	public boolean isHidden(Integer key) {
		return groups.contains(key);
	}
}
