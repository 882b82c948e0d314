package com.brabeza;

// unit of a duration, with its length in minutes
public enum Period {
	YEARS(365 * 24 * 60), QUARTERS(91 * 24 * 60), MONTHS(30 * 24 * 60), DAYS(24 * 60), HOURS(60), MINUTES(1);

	private final int length;

	Period(int length) {
		this.length = length;
	}

	// the unit chosen in a unit combo, by its index
	public static Period getInstance(int index) {
		return values()[index];
	}

	public int getLength() {
		return length;
	}
}
