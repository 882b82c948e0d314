package com.brabeza;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

// one row of the document: a value per column-type id, its flags, outline children, cells and notes
public class DataRow implements ResultItem {
	final Object[] values = new Object[230];
	final HashMap<String, String> flags = new HashMap<String, String>();
	final LinkedHashMap<String, String> raw = new LinkedHashMap<String, String>(); // the file's cells, for saving
	LinkedList<DataRow> children;
	final LinkedList<CellValue> cells = new LinkedList<CellValue>();
	final ActivityNotes notes = new ActivityNotes(this);

	// an empty cell: false for yes/no, "" for text, a float (5) of 0 and the state (226) RECORD_STATE_ACTIVE, else no value
	DataRow() {
		for (int i = 0; i < values.length; i++) {
			ValueType type = ColumnType.forIndex(i).getValueType();
			if (type == ValueType.BOOLEAN) values[i] = Boolean.FALSE;
			if (type == ValueType.TEXT || type == ValueType.NAME) values[i] = "";
		}
		values[5] = 0;
		values[226] = StateKind.RECORD_STATE_ACTIVE;
	}

	public Object getValue(int column) {
		return values[column];
	}

	public Object get(int column) {
		return values[column];
	}

	// the unique id (column 181): the row's key in the document, the table models and the annotations
	public Integer getId() {
		return (Integer) values[181];
	}

	public Integer getKey() {
		return getId();
	}

	public boolean isSeparator() {
		return flags.containsKey("separator");
	}

	public boolean isExpandable() {
		return children != null;
	}

	public LinkedList<DataRow> getChildren() {
		return children;
	}

	// a row that stands for another document file
	public boolean isFile() {
		return getPath() != null;
	}

	public String getPath() {
		return flags.get("file");
	}

	public boolean isCurrent() {
		return !flags.containsKey("notcurrent");
	}

	public boolean isDeleted() {
		return flags.containsKey("deleted");
	}

	public boolean isEmpty() {
		return flags.containsKey("empty");
	}

	public boolean isLocked() {
		return flags.containsKey("locked");
	}

	public boolean isHidden() {
		return flags.containsKey("hidden");
	}

	public Boolean getFlag() {
		return flags.containsKey("flag");
	}

	public String getFlagText() {
		return flags.get("flag");
	}

	public String getColumnKey() {
		return flags.get("style");
	}

	// text shown instead of the value of columns 2 and 3 and of durations, when the file gives one
	public String getDateText() {
		return flags.get("dateText");
	}

	public String getIdText() {
		return flags.get("idText");
	}

	public String getDurationText() {
		return flags.get("durationText");
	}

	@SuppressWarnings("unchecked")
	public LinkedList<Integer> getSources() {
		return (LinkedList<Integer>) values[188];
	}

	public LinkedList<CellValue> getCells() {
		return cells;
	}

	public ActivityNotes getNotes() {
		return notes;
	}
}
