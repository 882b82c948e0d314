package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;

// the ruler above the period grid beside the list or report table, numbering its periods (year, quarter, month, week
// or day by zoom level); made with the grid's model, it renders the grid's cells, shaded where the row's dates meet the period
public class ColumnHeader extends JComponent implements TableCellRenderer {
	private DataTableModel model;
	private final DefaultTableCellRenderer cell = new DefaultTableCellRenderer();
	private int level;
	private Vector<Date> bounds = new Vector<Date>();
	private JTableHeader header;

	// the ruler as high as the header of the table beside it, so that the grid's rows lie beside the table's
	public ColumnHeader(JTableHeader header) {
		this.header = header;
	}

	public ColumnHeader(DataTableModel model) {
		this.model = model;
	}

	public void applyZoom(int level) {
		this.level = level;
		bounds = DataTableModel.periods(AppFrameBase.getDocument(), level);
		setPreferredSize(new Dimension(40 * Math.max(0, bounds.size() - 1), header.getPreferredSize().height));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(AppFrameBase.getDocument().getFirstDayOfWeek()); // weeks numbered as the periods count them
		int field = DataTableModel.fields[level];
		// the grid's columns are 40 wide, or share out the width of a wider grid
		int width = Math.max(40, getWidth() / Math.max(1, bounds.size() - 1));
		for (int i = 0; i + 1 < bounds.size(); i++) {
			calendar.setTime(bounds.get(i));
			int number = level == 1 ? CalendarUtil.quarterOf(calendar.get(field)) : calendar.get(field) + (field == Calendar.MONTH ? 1 : 0);
			g.drawLine(i * width, 0, i * width, getHeight());
			g.drawString(String.valueOf(number), i * width + 3, 14);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		cell.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) cell.setBackground(value != null ? ClipboardUtil.defaultBackground : table.getBackground());
		cell.setHorizontalAlignment(model.getColumnInfo(table.convertColumnIndexToModel(column)).alignment);
		return cell;
	}
}
