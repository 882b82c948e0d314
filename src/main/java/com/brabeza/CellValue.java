package com.brabeza;

// a row's entry in a folder, with its value
public class CellValue {
	private final Folder record;
	private final String value;

	CellValue(Folder record, String value) {
		this.record = record;
		this.value = value;
	}

	public Folder getRecord() {
		return record;
	}

	public String getValue() {
		return value;
	}
}
