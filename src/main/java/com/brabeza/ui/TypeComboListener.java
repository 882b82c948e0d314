package com.brabeza.ui;

import com.brabeza.Entry;
import com.brabeza.Operator;

// the type combo: rows with or without resources (cells), with or without links to other rows (column 9),
// rows that stand for another document
class TypeComboListener extends StatusComboListener
{
	private static final Entry[] options = {
		null,
		new Entry(0, Operator.HAS_CELLS, null, null, true),
		new Entry(0, Operator.HAS_CELLS, null, null, false),
		new Entry(9, Operator.HAS_VALUE, null, null, true),
		new Entry(9, Operator.HAS_VALUE, null, null, false),
		new Entry(0, Operator.IS_FILE, null, null, true) };

	TypeComboListener(FilterToolBar bar, String allLabel)
	{
		super(bar, options, FilterField.TYPE);
	}
}
