package com.brabeza;

// the test a filter criterion (Entry) applies to a row
public enum Operator {
	IS_ANY_VALUE, EQUALS, AT_MOST, AT_LEAST, IS_WITHIN, OVERLAPS, SAME_WEEK, HAS_VALUE, HAS_CELLS, IN_CATEGORY, IN_FOLDERS,
	IS_FILE
}
