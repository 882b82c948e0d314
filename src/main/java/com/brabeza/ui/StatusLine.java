package com.brabeza.ui;

/**
 * The note the entry form (ValuationPanel) adds to the entry it checks.
 */
public class StatusLine {
	private static String text = "";

	public static void setText(String s) {
		text = s;
	}

	public static String getText() {
		return text;
	}
}
