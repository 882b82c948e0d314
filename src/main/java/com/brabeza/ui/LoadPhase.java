package com.brabeza.ui;

// Which table of the calendar preview is being loaded; the ordinal is its tab's index.
public enum LoadPhase {
	STARTING, ENDING, IN_PROGRESS, NONE
}
