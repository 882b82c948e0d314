package com.brabeza.ui;

import javax.swing.JToolTip;

// A tooltip whose text is broken into lines of at most a number of characters, at spaces.
public class WrappingToolTip extends JToolTip {
	private int columns = 0;

	public void setWrapColumns(int columns) {
		this.columns = columns;
	}

	@Override
	public void setTipText(String text) {
		if (text == null || columns <= 0 || text.length() <= columns) {
			super.setTipText(text);
			return;
		}
		StringBuilder html = new StringBuilder("<html>");
		int lineLength = 0;
		for (String word : text.split(" ")) {
			if (lineLength > 0 && lineLength + word.length() >= columns) {
				html.append("<br>");
				lineLength = 0;
			} else if (lineLength > 0) {
				html.append(' ');
				lineLength++;
			}
			html.append(word.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>"));
			lineLength += word.length();
		}
		super.setTipText(html.append("</html>").toString());
	}
}
