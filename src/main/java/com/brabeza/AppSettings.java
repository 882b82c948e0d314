/*
 * Reads a tab-separated document file into rows, views, folders and header settings, then links
 * rows into an outline and to each other, and can write it back. load sorts each line: lines
 * starting with # go to readHeader and are kept verbatim in headerLines, the first other non-empty
 * line names the columns, and every later line becomes a DataRow through readRow and parse.
 * linkRows runs only once all rows are in. merge folds another file's rows, folders, types and
 * views into this one. write rebuilds each line from the row's raw text, not from its parsed
 * values.
 */
package com.brabeza;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.function.Predicate;

// the open document, read from a document file (README.md, "Document file")
public class AppSettings {
	/**
	 * Static so CellStyle can fall back to it when a style names no font; setFontName changes it
	 * for every document.
	 */
	static String fontName = Font.DIALOG;

	/**
	 * Header lines exactly as read, in order; a full save writes them back unchanged ahead of the
	 * table, and a parent merge appends some of the parent's lines here.
	 */
	private final LinkedList<String> headerLines = new LinkedList<String>();
	private final LinkedList<DataRow> rows = new LinkedList<DataRow>();
	/**
	 * Keyed by column 181; a later row with the same id replaces the earlier one here, though both
	 * stay in rows.
	 */
	private final HashMap<Integer, DataRow> rowsById = new HashMap<Integer, DataRow>();
	private final LinkedList<ColumnLookup> views = new LinkedList<ColumnLookup>();
	private final LinkedList<Folder> folders = new LinkedList<Folder>();
	private final TreeSet<String> typeNames = new TreeSet<String>();
	/**
	 * Each #exclude line adds to this list, so several lines accumulate.
	 */
	private final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	/**
	 * Criteria lists keyed by their toString text, filled by toFilterString and read by
	 * matchesFilter.
	 */
	private final HashMap<String, List<? extends Predicate<DataRow>>> filters = new HashMap<String, List<? extends Predicate<DataRow>>>();
	private String title = "";
	private String description = "";
	private String parentPath;
	private boolean readOnly;
	private boolean exportable = true;
	private boolean flagged;
	/**
	 * Locale default until a #numberFormat line supplies a DecimalFormat pattern.
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
	private DateValue dateValue;

	/**
	 * Any failure, including a header with too few fields or an unknown tag, becomes a
	 * SaveException naming the path and the 1-based line number; the title starts as the file name
	 * and a #title line overrides it.
	 */
	public void load(String path, boolean modernUi) throws SaveException {
		title = Paths.get(path).getFileName().toString();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException | InvalidPathException e) {
			throw new SaveException(e.toString());
		}
		// Stays null until the first line that is neither empty nor a header; that line names the
		// columns.
		String[] names = null;
		int number = 0;
		try {
			for (String line : lines) {
				number++;
				// The -1 limit keeps trailing empty fields, so a row ending in tabs still has one
				// field per column.
				String[] fields = line.split("\t", -1);
				if (line.isEmpty()) {
					continue;
				} else if (line.startsWith("#")) {
					readHeader(fields);
					headerLines.add(line);
				} else if (names == null) {
					names = fields;
				} else {
					readRow(names, fields);
				}
			}
			number = 0;
			linkRows();
		} catch (Exception e) {
			throw new SaveException(path + ":" + number + ": " + e);
		}
	}

	/**
	 * f[0] is the tag and the other fields are read by position, so a line with too few fields
	 * throws ArrayIndexOutOfBoundsException, which load reports with its line number.
	 */
	private void readHeader(String[] f) throws Exception {
		switch (f[0]) {
		case "#title": title = f[1]; break;
		case "#description": description = unescape(f[1]); break;
		case "#parent": parentPath = f[1]; break;
		case "#readOnly": readOnly = f[1].equals("1"); break;
		case "#export": exportable = f[1].equals("1"); break;
		case "#flagged": flagged = f[1].equals("1"); break;
		case "#exclude": excludedIds.addAll(ids(f[1])); break;
		case "#numberFormat": numberFormat = new DecimalFormat(f[1]); break;
		case "#firstDayOfWeek": firstDayOfWeek = Integer.parseInt(f[1]); break;
		case "#dateValue": dateValue = new DateValue(DateOrder.valueOf(f[1]), Integer.parseInt(f[2]), f[3]); break;
		case "#type": typeNames.add(f[1]); break;
		case "#folder": folders.add(new Folder(Integer.valueOf(f[1]), f[2], f[3], f[4])); break;
		case "#view": readView(f); break;
		// Attaches to the most recently read #view, so a #style line before any #view fails in
		// getLast. Fields: key, font name (empty for the program font), size, flag letters b/i/u,
		// and a hex RGB colour, where "ff0000" gives red.
		case "#style":
			String flags = f[4];
			views.getLast().styles.put(f[1], new CellStyle(f[2].isEmpty() ? null : f[2], Integer.parseInt(f[3]),
					flags.contains("b"), flags.contains("i"), flags.contains("u"), new Color(Integer.parseInt(f[5], 16))));
			break;
		default: throw new IllegalArgumentException(f[0]);
		}
	}

	// #view name visible timeline columns [filter [filterIds [count]]]; a column is id[:width[:align[:alias[:importance]]]]
	private void readView(String[] f) {
		ColumnLookup view = new ColumnLookup(f[1], f[2].equals("1"), f[3].equals("1"));
		for (String item : f[4].split(",")) {
			String[] p = item.split(":", -1);
			// Missing parts take defaults: "3:80" gives column 3, width 80, RIGHT; "3" gives width
			// 60, RIGHT.
			Column column = new Column(Integer.parseInt(p[0]), p.length > 2 ? Alignment.valueOf(p[2]) : Alignment.RIGHT,
					p.length > 1 ? Integer.parseInt(p[1]) : 60);
			// An empty alias part counts as none, so a fifth part can set importance without
			// giving an alias.
			column.alias = p.length > 3 && !p[3].isEmpty() ? p[3] : null;
			column.importance = p.length > 4 ? Importance.valueOf(p[4]) : Importance.Normal;
			view.columns.add(column);
		}
		// Without the optional fields the view has no filter, no filter values and one line per
		// row.
		view.filter = f.length > 5 ? f[5] : "";
		if (f.length > 6) view.filterValues.addAll(ids(f[6]));
		view.count = f.length > 7 ? Integer.parseInt(f[7]) : 1;
		views.add(view);
	}

	/**
	 * Fields pair with column names by position, and extra fields or names are ignored. Every
	 * field, even an empty one, goes into raw for saving; only non-empty ones are parsed. Any name
	 * other than flags, cells and attachments must be a column-type id 0..229, or parsing throws.
	 */
	private void readRow(String[] names, String[] fields) throws Exception {
		DataRow row = new DataRow();
		for (int i = 0; i < names.length && i < fields.length; i++) {
			String text = fields[i];
			row.raw.put(names[i], text);
			if (text.isEmpty()) continue;
			switch (names[i]) {
			case "flags":
				for (String flag : text.split(",")) {
					int eq = flag.indexOf('=');
					// "a=b" stores key a with the unescaped value b; a bare "locked" stores the
					// key with an empty value, which is enough for the containsKey checks in
					// DataRow.
					row.flags.put(eq < 0 ? flag : flag.substring(0, eq), eq < 0 ? "" : unescape(flag.substring(eq + 1)));
				}
				break;
			case "cells":
				for (String cell : text.split(",")) {
					String[] p = cell.split("=", 2);
					// The folder must come from a #folder line read before this row, because
					// folder() searches only what has been read so far; each cell referring to it
					// adds one to its size.
					Folder folder = folder(Integer.valueOf(p[0]));
					folder.size++;
					row.cells.add(new CellValue(folder, p.length > 1 ? unescape(p[1]) : ""));
				}
				break;
			case "attachments":
				for (String item : text.split(",")) {
					// A leading * marks an unlinked attachment, and the * is stripped from its
					// name.
					boolean linked = !item.startsWith("*");
					row.notes.attachments.add(new NoteAttachment(linked, linked ? item : item.substring(1)));
				}
				break;
			default:
				int column = Integer.parseInt(names[i]);
				// The column's ValueType decides how parse reads the text.
				row.values[column] = parse(ColumnType.forIndex(column).getValueType(), text);
			}
		}
		rows.add(row);
		rowsById.put(row.getId(), row);
	}

	/**
	 * Turns one non-empty field into the Java value for its column's type; anything malformed
	 * throws and load reports the line.
	 */
	private Object parse(ValueType type, String text) throws Exception {
		switch (type) {
		case DATETIME:
			// Text longer than 10 characters is read with date, hour and minute, shorter text as a
			// date alone; non-lenient, so a day past the month's end throws instead of rolling
			// over.
			SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd'T'HH:mm" : "yyyy-MM-dd");
			format.setLenient(false);
			return format.parse(text);
		case DURATION:
			// Amount, one space, then the name of a Period constant.
			String[] p = text.split(" ");
			return new Duration(Double.parseDouble(p[0]), Period.valueOf(p[1]), this);
		case INTEGER: return Integer.valueOf(text);
		case NUMBER: return Double.valueOf(text);
		// Only "1" is true; any other non-empty text is false.
		case BOOLEAN: return text.equals("1");
		// Column 9 stays a list of ids here, and linkRows later replaces it with a ChildList of
		// rows.
		case LINKS:
		case IDS: return ids(text);
		case FIELD_KIND: return FieldKind.valueOf(text);
		case DISPLAY_KIND: return DisplayKind.valueOf(text);
		case STATE_KIND: return StateKind.valueOf(text);
		default: return unescape(text);
		}
	}

	/**
	 * Comma-separated integers with spaces allowed around each, so " 4, 7" gives [4, 7]; an empty
	 * item throws NumberFormatException.
	 */
	private static LinkedList<Integer> ids(String text) {
		LinkedList<Integer> ids = new LinkedList<Integer>();
		for (String id : text.split(",")) {
			ids.add(Integer.valueOf(id.trim()));
		}
		return ids;
	}

	/**
	 * Backslash-n becomes a newline, backslash-t a tab, and a backslash before any other character
	 * keeps just that character; a lone backslash at the end stays as it is.
	 */
	private static String unescape(String text) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
			}
			b.append(c);
		}
		return b.toString();
	}

	/**
	 * Linear search; an unknown id throws, which load reports with the line number.
	 */
	private Folder folder(Integer id) {
		for (Folder folder : folders) {
			if (folder.getId().equals(id)) return folder;
		}
		throw new IllegalArgumentException("folder " + id);
	}

	// outline children from the order and levels of the rows; column 9's ids to the rows they name
	@SuppressWarnings("unchecked")
	private void linkRows() {
		HashMap<Integer, DataRow> lastAtLevel = new HashMap<Integer, DataRow>();
		for (DataRow row : rows) {
			Integer level = (Integer) row.values[8];
			if (level == null) continue;
			DataRow parent = lastAtLevel.get(level - 1);
			if (parent != null) {
				if (parent.children == null) parent.children = new LinkedList<DataRow>();
				parent.children.add(row);
			}
			lastAtLevel.put(level, row);
		}
		for (DataRow row : rows) {
			if (row.values[9] == null) continue;
			ChildList links = new ChildList();
			for (Integer id : (LinkedList<Integer>) row.values[9]) {
				DataRow target = rowsById.get(id);
				if (target == null) throw new IllegalArgumentException("row " + id);
				links.getNodes().add(new ChildNode(target));
			}
			row.values[9] = links;
		}
	}

	// item null: a parent document merged in before these rows; else the sub-document item refers to, put under item
	public AppSettings merge(DataRow item, String path) throws SaveException {
		AppSettings other = new AppSettings();
		other.load(path, false);
		// If the item is not in rows, indexOf gives -1 and the rows go in at the front.
		int at = item == null ? 0 : rows.indexOf(item) + 1;
		int base = item == null ? 0 : (Integer) item.getValue(8);
		for (DataRow row : other.rows) {
			if (rowsById.containsKey(row.getId())) continue;
			Integer level = (Integer) row.values[8];
			if (item != null && level != null) {
				row.values[8] = level + base;
				// raw is updated as well, because write saves raw and would otherwise lose the
				// shift.
				row.raw.put("8", String.valueOf(level + base));
				if (level == 1) {
					if (item.children == null) item.children = new LinkedList<DataRow>();
					item.children.add(row);
				}
			}
			rows.add(at++, row);
			rowsById.put(row.getId(), row);
		}
		if (item == null) {
			// saved with the lines of what is merged in, not of what the document holds: the parent's title, description and other values stay its own
			boolean taken = false, viewTaken = false;
			// These checks run before the folders, views and types are added below, so they
			// compare against what this document held before the merge.
			for (String line : other.headerLines) {
				String[] f = line.split("\t", -1);
				switch (f[0]) {
				case "#folder": taken = !hasFolder(Integer.valueOf(f[1])); break;
				case "#type": taken = !typeNames.contains(f[1]); break;
				case "#view": taken = viewTaken = !hasView(f[1]); break;
				// A #style line follows the decision for the #view above it, so styles of a
				// skipped view are skipped too.
				case "#style": taken = viewTaken; break;
				default: taken = false;
				}
				if (taken) headerLines.add(line);
			}
			for (ColumnLookup view : other.views) {
				if (!hasView(view.getName())) views.add(view);
			}
		}
		// Folders merge for both kinds of merge, and on an id clash this document's folder stays.
		for (Folder folder : other.folders) {
			if (!hasFolder(folder.getId())) folders.add(folder);
		}
		typeNames.addAll(other.typeNames);
		return item == null ? this : other;
	}

	// what a merge takes and the header lines it saves follow the same rules: a folder or page the document has stays its own
	private boolean hasFolder(Integer id) {
		return folders.stream().anyMatch(f -> f.getId().equals(id));
	}

	private boolean hasView(String name) {
		return views.stream().anyMatch(v -> v.getName().equals(name));
	}

	public void saveTo(String path) throws SaveException {
		write(path, true);
	}

	// the rows alone, as a tab-separated table
	public void export(String path) throws SaveException {
		write(path, false);
	}

	/**
	 * The column line is the union of raw keys over all rows in first-seen order, and a row
	 * lacking a column writes an empty field. A full save puts the header lines first; export
	 * leaves them out. With no rows, only an empty column line is written.
	 */
	private void write(String path, boolean full) throws SaveException {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (DataRow row : rows) {
			names.addAll(row.raw.keySet());
		}
		StringBuilder b = new StringBuilder();
		if (full) {
			for (String line : headerLines) {
				b.append(line).append('\n');
			}
		}
		b.append(String.join("\t", names)).append('\n');
		for (DataRow row : rows) {
			StringJoiner line = new StringJoiner("\t");
			for (String name : names) {
				line.add(row.raw.getOrDefault(name, ""));
			}
			b.append(line).append('\n');
		}
		try {
			Files.write(Paths.get(path), b.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | InvalidPathException e) {
			throw new SaveException(e.toString());
		}
	}

	public static void setFontName(String name) {
		fontName = name;
	}

	public LinkedList<DataRow> getRows() {
		return rows;
	}

	/**
	 * Null for an id no row has.
	 */
	public DataRow getEntry(Integer id) {
		return rowsById.get(id);
	}

	/**
	 * Returns the views (table pages), not Column objects.
	 */
	public LinkedList<ColumnLookup> getColumns() {
		return views;
	}

	public LinkedList<Folder> getFolders() {
		return folders;
	}

	public Set<String> getTypeNames() {
		return typeNames;
	}

	// what a merged sub-document brings: its rows and its folders
	public Object getItemData() {
		return rows;
	}

	public Object getSharedData() {
		return folders;
	}

	public boolean hasParent() {
		return parentPath != null;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean canExport() {
		return exportable;
	}

	public ArrayList<Integer> getExcludedIds() {
		return excludedIds;
	}

	// filtering is not allowed on this document
	public boolean isFlagged() {
		return flagged;
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	public int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public DateValue getDateValue() {
		return dateValue;
	}

	// earliest start (column 2) and latest finish (column 3; a row without one ends at its start)
	public Date getStartDate() {
		Date start = null;
		for (DataRow row : rows) {
			Date date = (Date) row.getValue(2);
			if (date != null && (start == null || date.before(start))) start = date;
		}
		return start;
	}

	public Date getEndDate() {
		Date end = null;
		for (DataRow row : rows) {
			Date date = (Date) row.getValue(3);
			// A row with neither finish nor start is skipped; the result is null when no row has
			// either.
			if (date == null) date = (Date) row.getValue(2);
			if (date != null && (end == null || date.after(end))) end = date;
		}
		return end;
	}

	/**
	 * Null, empty or whitespace-only text cannot be searched.
	 */
	public boolean isSearchable(String text) {
		return text != null && !text.trim().isEmpty();
	}

	// a text value of the row holds the text, ignoring case
	public boolean matchesSearch(DataRow row, String text) {
		// Only String values are tested, so numbers, dates and kinds never match; empty text
		// matches every row, since text columns default to "".
		String lower = text.toLowerCase();
		for (Object value : row.values) {
			if (value instanceof String && ((String) value).toLowerCase().contains(lower)) return true;
		}
		return false;
	}

	// a filter's criteria test rows; its string names it in the filter state
	public String toFilterString(List<? extends Predicate<DataRow>> criteria) {
		// Lists with the same string share one key, and the later list replaces the earlier one.
		String filter = criteria.toString();
		filters.put(filter, criteria);
		return filter;
	}

	public boolean matchesFilter(DataRow row, String filter) {
		// A string not registered through toFilterString throws; an empty criteria list passes
		// every row.
		List<? extends Predicate<DataRow>> criteria = filters.get(filter);
		if (criteria == null) throw new IllegalArgumentException(filter);
		for (Predicate<DataRow> criterion : criteria) {
			if (!criterion.test(row)) return false;
		}
		return true;
	}

	// a filter that hides no row; a string naming no filter (a toolbar's "all" label) hides none
	public boolean isDefaultFilter(String filter) {
		if (!filters.containsKey(filter)) return true;
		// A registered filter counts as default only if it passes every current row, so the answer
		// can change as rows change; with no rows it is true.
		for (DataRow row : rows) {
			if (!matchesFilter(row, filter)) return false;
		}
		return true;
	}
}
