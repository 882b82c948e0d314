package com.brabeza.ui;

import javax.swing.JTextField;

/**
 * The text field a date is typed into on the entry form (ValuationPanel); the form parses it.
 */
public class DateField extends JTextField {
	// the second argument is null at every call
	public DateField(ValuationPanel form, Object none) {
		super(10);
		setMaximumSize(getPreferredSize());
	}
}
