package com.brabeza.ui;

// Pair of tables the detail view (Controller) shows, in the order of the ribbon's choice box.
public enum PredecessorType {
	RESOURCE_PREDECESSOR,
	RESOURCE_CRITICAL_PRED,
	PREDECESSOR_SUCCESSOR
}
