package com.brabeza.ui;

// the five filters of a FilterToolBar, in the order of its value lists (level, resource, date, status and type combo)
public enum FilterField
{
	STATUS, TYPE, DATE, LEVEL, RESOURCE
}
