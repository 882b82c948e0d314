package com.brabeza;

import java.util.LinkedList;

// rows with a cell in a folder (resource) of that name
public class CustomTypeFilter {
	public static LinkedList<Entry> parse(String name, AppSettings document) {
		LinkedList<Entry> criteria = new LinkedList<Entry>();
		LinkedList<Integer> ids = new LinkedList<Integer>();
		for (Folder folder : document.getFolders()) {
			if (folder.getName().equals(name)) ids.add(folder.getId());
		}
		criteria.add(new Entry(0, Operator.IN_FOLDERS, ids, null, true));
		return criteria;
	}
}
