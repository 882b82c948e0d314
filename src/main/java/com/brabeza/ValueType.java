package com.brabeza;

// type of the values of a column; the document file holds them as README "Document file" says
public enum ValueType {
	NAME, TEXT, DATETIME, DURATION, INTEGER, NUMBER, BOOLEAN, LINKS, IDS, FIELD_KIND, DISPLAY_KIND, STATE_KIND
}
