package com.brabeza;

// state of a row (column 226)
public enum StateKind {
	RECORD_STATE_ACTIVE, complete, execute
}
