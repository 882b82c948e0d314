package com.brabeza.ui;

import java.util.HashMap;
import java.util.Vector;

import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Folder;

// indexes a loaded document for the configuration and list pages: the cells filed in each folder, and the row of each cell
public class SettingsPreparer {
	private static final HashMap<Integer, Vector<CellValue>> cells = new HashMap<Integer, Vector<CellValue>>();
	private static final HashMap<CellValue, DataRow> rows = new HashMap<CellValue, DataRow>();

	public static void prepare(AppSettings settings) {
		cells.clear();
		rows.clear();
		for (DataRow row : settings.getRows()) {
			for (CellValue cell : row.getCells()) {
				rows.put(cell, row);
				Integer id = cell.getRecord().getId();
				if (!cells.containsKey(id)) cells.put(id, new Vector<CellValue>());
				cells.get(id).add(cell);
			}
		}
	}

	static Vector<CellValue> cellsOf(Folder folder) {
		Vector<CellValue> list = cells.get(folder.getId());
		return list != null ? list : new Vector<CellValue>();
	}

	static DataRow rowOf(CellValue cell) {
		return rows.get(cell);
	}
}
