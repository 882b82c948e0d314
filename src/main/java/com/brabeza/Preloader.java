package com.brabeza;

// loads the column-type table before the window is built
public class Preloader {
	public static void load() {
		ColumnType.forIndex(0);
	}
}
