/*
 * Holds one immutable cell style, read from a #style line or built as a default. getFontName reads
 * AppSettings.fontName at call time, so a later setFontName changes every style that names no font
 * of its own.
 */
package com.brabeza;

import java.awt.Color;

// font and colour of cells; a null font name means the program's font (AppSettings.setFontName)
public class CellStyle {
	private final String fontName;
	private final int fontSize;
	private final boolean bold, italic, underlined;
	private final Color color;

	public CellStyle(String fontName, int fontSize, boolean bold, boolean italic, boolean underlined, Color color) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.color = color;
	}

	public String getFontName() {
		return fontName != null ? fontName : AppSettings.fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public Color getColor() {
		return color;
	}
}
