package com.brabeza;

// the document's own date settings: field order, format id and separator
public class DateValue {
	private final DateOrder order;
	private final int format;
	private final String separator;

	DateValue(DateOrder order, int format, String separator) {
		this.order = order;
		this.format = format;
		this.separator = separator;
	}

	public DateOrder getFormatFirst() {
		return order;
	}

	public int getValue() {
		return format;
	}

	public String getDateSeparator() {
		return separator;
	}
}
