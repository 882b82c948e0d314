/*
 * Maps each of three alignments to its SwingConstants value, which getJLableAlign returns.
 */
package com.brabeza;

import javax.swing.SwingConstants;

public enum Alignment {
	LEFT(SwingConstants.LEFT), CENTER(SwingConstants.CENTER), RIGHT(SwingConstants.RIGHT);

	private final int align;

	Alignment(int align) {
		this.align = align;
	}

	public int getJLableAlign() {
		return align;
	}
}
