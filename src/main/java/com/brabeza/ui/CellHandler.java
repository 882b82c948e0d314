/*
 * Both renders the configuration table's cells and listens for clicks on it, looking up each
 * column's option in the shared OptionTableModel.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.spv.AppFrameBase;

// the configuration table's cells, aligned by their option's type, and its clicks: with the option on (or Alt) a click opens the cell
public class CellHandler extends DefaultTableCellRenderer implements MouseListener {
	private final OptionTableModel model;

	public CellHandler(OptionTableModel model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The view column is converted to its model index so the right option is found after
		// columns are moved. Type 0 centres the cell, type 3 aligns it right, and any other type
		// aligns it left.
		int type = model.getOption(table.convertColumnIndexToModel(column)).type;
		setHorizontalAlignment(type == 0 ? CENTER : type == 3 ? RIGHT : LEFT);
		return this;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a left click with AppFrameBase.isModifierActive true is passed to
		// TablePanel.activateCell; every other mouse event is ignored.
		if (AppFrameBase.isModifierActive(e) && e.getButton() == MouseEvent.BUTTON1) TablePanel.activateCell(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
