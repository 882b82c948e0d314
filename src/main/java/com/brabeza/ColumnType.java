package com.brabeza;

// the 230 column types: a column's id is its index here and in DataRow's values
public class ColumnType {
	private static final ColumnType[] types = new ColumnType[230];

	static {
		for (int i = 0; i < types.length; i++) {
			types[i] = new ColumnType(ValueType.TEXT);
		}
		set(ValueType.INTEGER, 0, 5, 8, 12, 181);
		set(ValueType.NAME, 1);
		set(ValueType.DATETIME, 2, 3, 14, 17, 21, 22, 24, 130, 131);
		range(ValueType.DATETIME, 39, 48);
		range(ValueType.DATETIME, 62, 71);
		range(ValueType.DATETIME, 140, 149);
		set(ValueType.DURATION, 4, 13, 20, 183);
		set(ValueType.BOOLEAN, 7, 11, 60, 61, 139, 189, 191);
		range(ValueType.BOOLEAN, 74, 96);
		range(ValueType.NUMBER, 98, 117);
		set(ValueType.LINKS, 9);
		set(ValueType.IDS, 188);
		set(ValueType.FIELD_KIND, 25);
		set(ValueType.DISPLAY_KIND, 180);
		set(ValueType.STATE_KIND, 226);
	}

	private static void set(ValueType type, int... ids) {
		for (int id : ids) {
			types[id] = new ColumnType(type);
		}
	}

	private static void range(ValueType type, int first, int last) {
		for (int id = first; id <= last; id++) {
			types[id] = new ColumnType(type);
		}
	}

	private final ValueType valueType;

	private ColumnType(ValueType valueType) {
		this.valueType = valueType;
	}

	public static ColumnType forIndex(int index) {
		return types[index];
	}

	public ValueType getValueType() {
		return valueType;
	}

	// name column: details; notes: list page; link columns: open the link; dates: calendar
	public ColumnKind getKind() {
		if (this == types[1]) return ColumnKind.IDateTimeColumn;
		if (this == types[6]) return ColumnKind.IPathColumn;
		if (this == types[185] || this == types[186] || this == types[187]) return ColumnKind.ISizeColumn;
		switch (valueType) {
		case DATETIME: return ColumnKind.IDateColumn;
		case NUMBER: return ColumnKind.INumberColumn;
		case DURATION: return ColumnKind.IDurationColumn;
		default: return ColumnKind.IOtherColumn;
		}
	}

	// action code shared with the ui column descriptors (BaseColumnType): 1 details, 2 date, 4 open, 0 none
	public int getCode() {
		switch (getKind()) {
		case IDateTimeColumn: return 1;
		case IDateColumn: return 2;
		case IPathColumn:
		case ISizeColumn: return 4;
		default: return 0;
		}
	}

	// the localized type names are hidden strings
	public String getName() {
		return "";
	}
}
