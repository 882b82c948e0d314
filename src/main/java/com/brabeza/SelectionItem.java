package com.brabeza;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

// text search over the document: the hits, and the texts searched for so far
public class SelectionItem {
	private final LinkedList<String> items = new LinkedList<String>();

	public LinkedList<String> getItems() {
		return items;
	}

	// a hit per folder name and per row cell that holds a term; a term that reads as a date (in order) finds that day
	public Vector<ResultRow> search(String text, int start, DateOrder order, AppSettings document) {
		items.remove(text);
		items.addFirst(text);
		Vector<Object> terms = new Vector<Object>();
		for (String word : text.trim().split("\\s+")) {
			terms.add(word);
			try {
				SimpleDateFormat format = new SimpleDateFormat(order == DateOrder.DMY ? "d/M/y" : order == DateOrder.MDY ? "M/d/y" : "y/M/d");
				format.setLenient(false);
				terms.set(terms.size() - 1, format.parse(word.replace('-', '/').replace('.', '/')));
			} catch (Exception e) {
				// not a date
			}
		}
		Vector<ResultRow> found = new Vector<ResultRow>();
		for (Folder folder : document.getFolders()) {
			if (matches(folder.getName(), terms)) found.add(new ResultRow(folder, new int[] { 6 }, terms));
		}
		for (DataRow row : document.getRows()) {
			for (int column = 0; column < row.values.length; column++) {
				if (matches(row.values[column], terms)) found.add(new ResultRow(row, new int[] { column }, terms));
			}
		}
		return found;
	}

	private static boolean matches(Object value, Vector<Object> terms) {
		for (Object term : terms) {
			if (value instanceof String && term instanceof String
					&& ((String) value).toLowerCase().contains(((String) term).toLowerCase())) return true;
			if (value instanceof Date && term instanceof Date && sameDay((Date) value, (Date) term)) return true;
		}
		return false;
	}

	private static boolean sameDay(Date a, Date b) {
		Calendar x = Calendar.getInstance();
		Calendar y = Calendar.getInstance();
		x.setTime(a);
		y.setTime(b);
		return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
	}
}
