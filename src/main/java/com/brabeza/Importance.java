package com.brabeza;

// weight of a column in the marked-up export
public enum Importance {
	High, Normal, Low
}
