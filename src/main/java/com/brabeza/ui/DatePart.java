package com.brabeza.ui;

// The length of the period the calendar preview shows; the order is that of its selector.
public enum DatePart {
	DAY, WEEK, MONTH, QUARTER, YEAR
}
