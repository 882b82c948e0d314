package com.brabeza.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the narrow columns of the detail pane's tables (ids, ratings, values) as centred text.
 */
public class TextCellRenderer extends DefaultTableCellRenderer {
	public TextCellRenderer() {
		setHorizontalAlignment(CENTER);
	}
}
