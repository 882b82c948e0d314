/*
 * Reads the dialog's checkedStates for each row it paints, so that array must have an entry for
 * every row the table shows.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// SelectionDialog's text cells: dates in the program's format, rows not checked shown disabled
class CheckCellRenderer extends DefaultTableCellRenderer {
    final SelectionDialog dialog;

    CheckCellRenderer(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        // The date is formatted before super is called, so the label shows the formatted text.
        Object text = value instanceof Date ? DateFormats.formatDefault((Date) value) : value;
        super.getTableCellRendererComponent(table, text, selected, focused, row, column);
        // The row given is used directly as the index into checkedStates.
        setEnabled(dialog.checkedStates[row]);
        return this;
    }
}
