/*
 * Renders column header cells at a fixed height and in the header's own look, whatever their
 * contents. It is set up with a height, and Swing layout then reads that height through
 * getPreferredSize.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column header renderer of a given height.
 */
public class SizedCellRenderer extends DefaultTableCellRenderer {
	final int height;

	public SizedCellRenderer(AppFrameBase frame, int height) {
		this.height = height;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		// It passes false for selected and focused, so a header cell never shows the selection or
		// focus highlight.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		// The table can be null, and then the renderer's default font and background are kept.
		if (table != null) {
			setFont(table.getTableHeader().getFont());
			setBackground(table.getTableHeader().getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		// The width stays the natural width of the text, and only the height is forced.
		return new Dimension(super.getPreferredSize().width, height);
	}
}
