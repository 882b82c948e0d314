package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

// lets the focus leave the field only when it holds a number in the document's number format
class NumberInputVerifier extends InputVerifier {
	@Override
	public boolean verify(JComponent input) {
		final String text = ((JTextField) input).getText().trim();
		final ParsePosition position = new ParsePosition(0);
		AppFrameBase.getDocument().getNumberFormat().parse(text, position);
		return text.length() > 0 && position.getIndex() == text.length();
	}
}
