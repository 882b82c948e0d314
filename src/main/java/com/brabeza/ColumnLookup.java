/*
 * Describes one table page: its columns in display order, its filter name and values, lines per
 * row, and cell styles keyed by text. AppSettings.readView builds it, and later #style lines fill
 * its styles; the style getters fall back to shared defaults when a key is missing.
 */
package com.brabeza;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedList;

// a view of the document (one table page): its columns, filter and cell styles
public class ColumnLookup {
	/**
	 * Shared defaults: program font, size 12, black; the group default differs only in being bold.
	 */
	public static final CellStyle defaultStyle = new CellStyle(null, 12, false, false, false, Color.BLACK);
	public static final CellStyle defaultGroupStyle = new CellStyle(null, 12, true, false, false, Color.BLACK);

	private final String name;
	private final boolean visible;
	private final boolean timeline;
	String filter = "";
	final LinkedList<Integer> filterValues = new LinkedList<Integer>();
	int count = 1;
	final LinkedList<Column> columns = new LinkedList<Column>();
	final HashMap<String, CellStyle> styles = new HashMap<String, CellStyle>();

	public ColumnLookup(String name, boolean visible, boolean timeline) {
		this.name = name;
		this.visible = visible;
		this.timeline = timeline;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean showsTimeline() {
		return timeline;
	}

	public String getFilter() {
		return filter;
	}

	public LinkedList<Integer> getFilterValues() {
		return filterValues;
	}

	// lines per row
	public int getCount() {
		return count;
	}

	public LinkedList<Column> getColumns() {
		return columns;
	}

	/**
	 * First column with that id, or null when the view lacks it.
	 */
	public Column getColumn(int id) {
		for (Column column : columns) {
			if (column.getId() == id) return column;
		}
		return null;
	}

	// the style for one column and row style key (DataRow.getColumnKey), or null
	public CellStyle findStyle(int column, String key) {
		// A #style key such as "3:bold" therefore styles column 3 for rows whose style flag is
		// "bold".
		return styles.get(column + ":" + key);
	}

	public CellStyle getNormalStyle() {
		return styles.getOrDefault("normal", defaultStyle);
	}

	public CellStyle getGroupStyle() {
		return styles.getOrDefault("group", defaultGroupStyle);
	}

	public CellStyle getCheckedStyle() {
		return styles.getOrDefault("checked", defaultStyle);
	}

	public CellStyle getMarkedStyle() {
		return styles.getOrDefault("marked", defaultStyle);
	}

	public CellStyle getHighlightedStyle() {
		return styles.getOrDefault("highlighted", defaultStyle);
	}
}
