package com.brabeza.ui;

import java.util.HashMap;

// a column of the list, report and configuration tables (ColumnId, ColumnType, NamedOption): its name gives its action code
public class BaseColumnType {
	public static boolean flag;
	public static boolean debugFlag;
	private static final HashMap<String, Integer> codes = new HashMap<String, Integer>();

	public final String name;
	public final String title;
	public final int modelIndex;
	public final int width;
	public final int type;

	public BaseColumnType(String name, int modelIndex, int width, int kind) {
		this.name = name;
		this.title = name;
		this.modelIndex = modelIndex;
		this.width = width;
		this.type = kind;
	}

	// codes: 1 details, 2 date, 4 open (com.brabeza.ColumnType.getCode)
	protected void configure(int kind, int code) {
		codes.put(name, code);
	}

	public static int codeOf(String name) {
		Integer code = codes.get(name);
		return code != null ? code : 0;
	}

	public static boolean isClickable(int code) {
		return code > 0;
	}
}
