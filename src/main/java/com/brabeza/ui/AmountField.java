package com.brabeza.ui;

import javax.swing.JTextField;

/**
 * A short text field for an amount.
 */
public class AmountField extends JTextField {
	public AmountField(String text, int columns) {
		super(text, columns);
		setMaximumSize(getPreferredSize());
	}
}
