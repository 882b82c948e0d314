/*
 * Wraps a DecimalFormat whose decimal and grouping characters come from the caller rather than the
 * locale: pattern "#,##0.00" with ',' and '.' turns 1234.5 into "1.234,50".
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

// formats numbers with a pattern and given decimal and grouping separators
public class DecimalFormatter {
	private final DecimalFormat format;

	public DecimalFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(decimalSeparator);
		symbols.setGroupingSeparator(groupingSeparator);
		format = new DecimalFormat(pattern, symbols);
	}

	public String format(Double number) {
		return format.format(number);
	}
}
