package com.brabeza.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.brabeza.DataRow;

// the grid's column filters chosen in FilterDialog: a row passes when each filtered column holds the chosen value
public class FilterHandler implements Predicate<DataRow> {
	private final HashMap<Integer, String> filters = new HashMap<Integer, String>();

	FilterHandler(FilterDialog dialog) {
	}

	// the value column is filtered by, or null
	public String getFilter(int column) {
		return filters.get(column);
	}

	public int size() {
		return filters.size();
	}

	public void setFilter(int column, String value) {
		filters.put(column, value);
	}

	public void removeFilter(int column) {
		filters.remove(column);
	}

	public void clear() {
		filters.clear();
	}

	@Override
	public boolean test(DataRow row) {
		for (Map.Entry<Integer, String> filter : filters.entrySet()) {
			if (!filter.getValue().equals(String.valueOf(row.getValue(filter.getKey())))) {
				return false;
			}
		}
		return true;
	}
}
