/*
 * Draws bars that line up with the grid's rows because both use the grid's row height. The time
 * scale and end date come from the page's range model, and the grid comes from the public table
 * field.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JComponent;

import com.brabeza.DataRow;
import com.brabeza.ui.DataTable;
import com.brabeza.ui.EntryTableModel;
import com.brabeza.ui.TimeScale;

// The timeline beside a page's grid: a bar from each shown row's start (column 2) to its finish (column 3),
// on the rows of the grid, at the page's zoom level.
public class RowTable extends JComponent {
	/**
	 * Set from outside; while it is null the component paints only its background and reports zero
	 * height.
	 */
	public DataTable table;
	private final Bootstrap view;
	private Integer highlighted = null;

	public RowTable(Bootstrap view) {
		this.view = view;
	}

	public void initialize() {
		setOpaque(true);
		setBackground(Color.WHITE);
	}

	// the rows shown changed: the height follows the grid's
	public void setRowsChanged(boolean changed) {
		if (changed) {
			revalidate();
		}
	}

	public void refresh() {
		revalidate();
		repaint();
	}

	public void highlightEntry(Integer entryId) {
		highlighted = entryId;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		TimeScale scale = view.getRangeModel().getTimeScale();
		// The width reaches the scale position of the range's end date, so the whole range can be
		// scrolled to.
		int width = scale == null ? 0 : (int) scale.positionOf(view.getRangeModel().getEndDate());
		return new Dimension(width, table == null ? 0 : table.getRowCount() * table.getRowHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		TimeScale scale = view.getRangeModel().getTimeScale();
		if (scale == null || table == null) {
			return;
		}
		EntryTableModel model = table.getEntryModel();
		int height = table.getRowHeight();
		Rectangle clip = g.getClipBounds();
		// Only the rows inside the clip are painted. For example, with a row height of 20 and a
		// clip at y 45 with height 100, rows 2 to 7 are painted.
		int last = clip == null ? table.getRowCount() - 1 : Math.min(table.getRowCount() - 1, (clip.y + clip.height) / height);
		for (int row = clip == null ? 0 : Math.max(0, clip.y / height); row <= last; row++) {
			DataRow entry = model.entryAt(model.rowAt(row));
			if (entry == null) {
				continue;
			}
			int y = row * height;
			// The comparison uses equals on the Integer id, so a null highlight never matches any
			// row.
			if (entry.getId() != null && entry.getId().equals(highlighted)) {
				g.setColor(table.getSelectionBackground());
				g.fillRect(0, y, getWidth(), height);
			}
			Object start = entry.getValue(2);
			Object finish = entry.getValue(3);
			if (start instanceof Date && finish instanceof Date) {
				int x1 = (int) scale.positionOf((Date) start);
				int x2 = (int) scale.positionOf((Date) finish);
				g.setColor(entry.isExpandable() ? Color.DARK_GRAY : Color.BLUE);
				// The bar fills the middle half of the row (y plus 5, height 10 when rows are 20
				// high), and its width is at least 2 so that zero-length spans still show.
				g.fillRect(x1, y + height / 4, Math.max(x2 - x1, 2), height / 2);
			}
		}
	}
}
