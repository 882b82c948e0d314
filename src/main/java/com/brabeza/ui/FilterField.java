package com.brabeza.ui;

// the five filters of a FilterToolBar, in the order of its value lists (status, type, date, level and resource combo)
public enum FilterField
{
	STATUS, TYPE, DATE, LEVEL, RESOURCE
}
