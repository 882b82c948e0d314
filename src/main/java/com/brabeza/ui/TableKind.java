package com.brabeza.ui;

// the tables of the detail pane (Controller)
public enum TableKind {
	TABLE_RESOURCES,
	TABLE_PREDECESSORS,
	TABLE_CRITICAL_PREDECESSORS,
	TABLE_SUCCESSORS
}
