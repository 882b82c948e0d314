package com.brabeza;

// value of column 180
public enum DisplayKind {
	DISPLAY_KIND_GRID, DISPLAY_KIND_TREE
}
