/*
 * Keeps the user's preferences as text in one static Properties table. init loads the table from
 * settings.properties in dir, and save writes the whole table back. Each Setting or ListSetting is
 * a typed view on one key: getValue parses the stored text by the type of the default, and
 * setValue stores the text, saves the file when the text changed, then tells the setting's
 * listeners. ListSetting keeps a whole list as one text, one item a line. Call init before
 * reading, so that stored values replace the defaults; the static getters hand out the shared
 * setting objects.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.brabeza.spv.LogUtil;

/** The user's preferences, kept in a properties file in the user's home between runs. */
public class Settings {

	/** The folder of the settings file; tests point it elsewhere. */
	public static File dir = new File(System.getProperty("user.home"), ".spv");
	/**
	 * Maps each key to its stored text for every setting; a key absent here reads as its setting's
	 * default, so an empty table means all defaults.
	 */
	private static final Properties values = new Properties();

	/** One preference: its value is parsed as the type of its default. */
	public static class Setting<T> {
		final String key;
		private final T defaultValue;
		/**
		 * Called on every setValue, even when the text did not change, in the order they were
		 * added and on the caller's thread.
		 */
		private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

		Setting(String key, T defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@SuppressWarnings("unchecked")
		public T getValue() {
			String s = values.getProperty(key);
			// With no stored text, the default object itself is returned.
			if (s == null) return defaultValue;
			Object v = s;
			// The text is parsed by the default's type: with default 800D, stored "1024.0" gives
			// 1024.0, and a String default returns the text as is. Text that does not parse as a
			// Double or Integer throws NumberFormatException, while Boolean.valueOf gives false
			// for anything but "true" in any case.
			if (defaultValue instanceof Double) v = Double.valueOf(s);
			else if (defaultValue instanceof Integer) v = Integer.valueOf(s);
			else if (defaultValue instanceof Boolean) v = Boolean.valueOf(s);
			return (T) v;
		}

		public void setValue(T value) {
			String text = String.valueOf(value);
			// setProperty returns the previous text, and null for a key never stored before, so a
			// first value also counts as a change and is saved.
			if (!text.equals(values.setProperty(key, text))) {
				save(); // a value set again unchanged is not written again
			}
			// Listeners run after the save and get the new text, not the typed value.
			for (ChangeListener l : listeners) {
				l.onStateChanged(new ChangeEvent2(this), key, text);
			}
		}

		public void reset() {
			// Stores the default as text rather than removing the key, so the file then holds the
			// default explicitly and listeners are told.
			setValue(defaultValue);
		}

		public boolean isDefault() {
			// Compares the parsed value with the default by equals: a Double setting with default
			// 800D and stored "800.0" counts as default.
			return getValue().equals(defaultValue);
		}

		public T getDefaultValue() {
			return defaultValue;
		}

		public boolean isEnabled() {
			// True only when the value is Boolean.TRUE; a setting of any other type gives false.
			return Boolean.TRUE.equals(getValue());
		}

		public void addListener(ChangeListener l) {
			listeners.add(l);
		}
	}

	/** A list preference (column layouts, recent files), one item a line. */
	public static class ListSetting<T> extends Setting<String> {
		/**
		 * When true, each line is parsed with Integer.valueOf and the list holds Integers;
		 * otherwise the lines stay Strings.
		 */
		private final boolean numbers;

		ListSetting(String key, boolean numbers) {
			// The default "" reads as an empty list.
			this(key, numbers, "");
		}

		ListSetting(String key, boolean numbers, String defaultValue) {
			super(key, defaultValue);
			this.numbers = numbers;
		}

		@SuppressWarnings("unchecked")
		public ArrayList<T> getValues() {
			ArrayList<T> list = new ArrayList<T>();
			// Empty lines are skipped, so the trailing newline that setValues writes adds no item:
			// with numbers set, "3\n1\n" gives [3, 1].
			for (String s : getValue().split("\n")) {
				if (s.length() > 0) list.add((T) (numbers ? Integer.valueOf(s) : s));
			}
			return list;
		}

		public void setValues(List<?> list) {
			StringBuilder sb = new StringBuilder();
			// Each item is written by its toString and followed by a newline; an empty list stores
			// "", the same text as the empty default.
			for (Object o : list) sb.append(o).append('\n');
			setValue(sb.toString());
		}

		/** Puts the item first, once. */
		@SuppressWarnings("unchecked")
		public void add(String item) {
			ArrayList<T> list = getValues();
			// The first equal item is removed before inserting at the front, so an item added
			// again moves up instead of appearing twice: [b, a] plus a gives [a, b]. The whole
			// list is then stored through setValue, which saves the file.
			list.remove(item);
			list.add(0, (T) item);
			setValues(list);
		}
	}

	private static final Setting<Double> windowX = new Setting<Double>("windowX", 0D);
	private static final Setting<Double> windowY = new Setting<Double>("windowY", 0D);
	private static final Setting<Double> windowWidth = new Setting<Double>("windowWidth", 800D);
	private static final Setting<Double> windowHeight = new Setting<Double>("windowHeight", 600D);
	private static final Setting<Integer> dividerLocation = new Setting<Integer>("dividerLocation", -1);
	private static final Setting<Integer> lastView = new Setting<Integer>("lastView", 0);
	private static final Setting<Boolean> syncSelection = new Setting<Boolean>("syncSelection", false);
	private static final Setting<Boolean> searchEnabled = new Setting<Boolean>("searchEnabled", true);
	private static final Setting<Boolean> columnLayoutState = new Setting<Boolean>("columnLayoutLocked", false);
	private static final Setting<String> lastPath = new Setting<String>("lastPath", "");
	private static final ListSetting<String> recentFiles = new ListSetting<String>("recentFiles", false);
	private static final ListSetting<Integer> mainColumnOrder = new ListSetting<Integer>("mainColumnOrder", true);
	private static final ListSetting<Integer> mainColumnWidths = new ListSetting<Integer>("mainColumnWidths", true);
	// the column layouts of the configuration, list and report tables
	private static final ListSetting<Integer> columnOrder = new ListSetting<Integer>("columnOrder", true, layout(OptionTableModel.widths, 10, true));
	private static final ListSetting<Integer> columnWidths = new ListSetting<Integer>("columnWidths", true, layout(OptionTableModel.widths, 10, false));
	private static final ListSetting<Integer> listColumnOrder = new ListSetting<Integer>("listColumnOrder", true, layout(DataSet.widths, 3, true));
	private static final ListSetting<Integer> listColumnWidths = new ListSetting<Integer>("listColumnWidths", true, layout(DataSet.widths, 3, false));
	private static final ListSetting<Integer> reportColumnOrder = new ListSetting<Integer>("reportColumnOrder", true, layout(ResultTableModel.widths, 7, true));
	private static final ListSetting<Integer> reportColumnWidths = new ListSetting<Integer>("reportColumnWidths", true, layout(ResultTableModel.widths, 7, false));
	private static final Setting<String> dateFormat = new Setting<String>("dateFormat", "");
	private static final Setting<String> separator = new Setting<String>("separator", "");
	private static final Setting<String> format = new Setting<String>("format", "");
	private static final Setting<Boolean> dateEnabled = new Setting<Boolean>("dateEnabled", false);
	private static final Setting<String> mode = new Setting<String>("mode", "");
	private static final Setting<Integer> count = new Setting<Integer>("count", 1);
	private static final Setting<Integer> firstCount = new Setting<Integer>("firstCount", 1);
	private static final Setting<Integer> secondCount = new Setting<Integer>("secondCount", 1);
	private static final Setting<String> choice = new Setting<String>("choice", "");
	private static final Setting<Boolean> flag = new Setting<Boolean>("flag", false);
	private static final Setting<Boolean> enabled = new Setting<Boolean>("enabled", false);
	private static final Setting<String> style = new Setting<String>("style", "");
	private static final Setting<Boolean> sort = new Setting<Boolean>("sort", false);
	private static final Setting<Boolean> align = new Setting<Boolean>("align", false);
	private static final Setting<String> name = new Setting<String>("name", "");
	private static final Setting<String> address = new Setting<String>("address", "");
	private static final Setting<Integer> number = new Setting<Integer>("number", 0);
	private static final Setting<String> password = new Setting<String>("password", "");

	private static File file() {
		// Built from dir on every call, so changing dir takes effect at the next init or save.
		return new File(dir, "settings.properties");
	}

	/** Reads the settings file, dropping values held in memory. */
	public static void init() {
		// Cleared first so that keys missing from the file fall back to their defaults instead of
		// keeping values from an earlier init.
		values.clear();
		try (InputStream in = new FileInputStream(file())) {
			values.load(in);
		} catch (IOException e) {
			// no settings yet: defaults
		}
	}

	// a table's default layout: its first columns in order, or their widths
	private static String layout(int[] widths, int columns, boolean order) {
		StringBuilder sb = new StringBuilder();
		// With order true this gives the indices 0 to columns-1, otherwise the first widths. For
		// example, 3 columns with order true give "0\n1\n2\n", the same newline form ListSetting
		// reads.
		for (int i = 0; i < columns; i++) sb.append(order ? i : widths[i]).append('\n');
		return sb.toString();
	}

	static void save() {
		// The folder is created first because FileOutputStream fails when the parent directory is
		// missing.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(file())) {
			// Every key is written, not only the changed one; a null comment leaves only the
			// timestamp line that Properties.store adds.
			values.store(out, null);
		} catch (IOException e) {
			// A failed write is only logged: the values stay in memory and are written by the next
			// successful save.
			LogUtil.log(30, e.getMessage());
		}
	}

	/**
	 * getParent gives null when dir has no parent folder.
	 */
	public static String getPathRoot() { return dir.getParent(); }
	public static String getPathName() { return dir.getName(); }
	public static Setting<Double> getWindowX() { return windowX; }
	public static Setting<Double> getWindowY() { return windowY; }
	public static Setting<Double> getWindowWidth() { return windowWidth; }
	public static Setting<Double> getWindowHeight() { return windowHeight; }
	public static Setting<Integer> getDividerLocation() { return dividerLocation; }
	public static Setting<Integer> getLastView() { return lastView; }
	public static Setting<Boolean> getSyncSelection() { return syncSelection; }
	public static Setting<Boolean> getSearchEnabled() { return searchEnabled; }
	public static Setting<Boolean> getColumnLayoutState() { return columnLayoutState; }
	public static Setting<String> getLastPath() { return lastPath; }
	public static ListSetting<String> getRecentFiles() { return recentFiles; }
	/**
	 * These two return the mainColumnOrder and mainColumnWidths keys, while columnOrder() and
	 * columnWidths() below return the configuration table's keys.
	 */
	public static ListSetting<Integer> getColumnOrder() { return mainColumnOrder; }
	public static ListSetting<Integer> getColumnWidths() { return mainColumnWidths; }
	public static ListSetting<Integer> columnOrder() { return columnOrder; }
	public static ListSetting<Integer> columnWidths() { return columnWidths; }
	public static ListSetting<Integer> listColumnOrder() { return listColumnOrder; }
	public static ListSetting<Integer> listColumnWidths() { return listColumnWidths; }
	public static ListSetting<Integer> reportColumnOrder() { return reportColumnOrder; }
	public static ListSetting<Integer> reportColumnWidths() { return reportColumnWidths; }
	public static Setting<String> getDateFormat() { return dateFormat; }
	public static Setting<String> getSeparator() { return separator; }
	public static Setting<String> getFormat() { return format; }
	public static Setting<Boolean> getDateEnabled() { return dateEnabled; }
	public static Setting<String> getMode() { return mode; }
	public static Setting<Integer> getCount() { return count; }
	public static Setting<Integer> getFirstCount() { return firstCount; }
	public static Setting<Integer> getSecondCount() { return secondCount; }
	public static Setting<String> getChoice() { return choice; }
	public static Setting<Boolean> getFlag() { return flag; }
	public static Setting<Boolean> getEnabled() { return enabled; }
	public static Setting<String> getStyle() { return style; }
	public static Setting<Boolean> getSort() { return sort; }
	public static Setting<Boolean> getAlign() { return align; }
	public static Setting<String> getName() { return name; }
	public static Setting<String> getAddress() { return address; }
	public static Setting<Integer> getNumber() { return number; }
	public static Setting<String> getPassword() { return password; }
}
