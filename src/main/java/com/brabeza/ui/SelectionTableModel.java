/*
 * Serves SelectionDialog's item list as five columns, of which only the first is editable. The
 * check box column reads and writes the dialog's checkedStates array by row index, so that array
 * must have at least as many entries as the item list.
 */
package com.brabeza.ui;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DataRow;

// SelectionDialog's rows: check box, row id (as text), name, start, finish
class SelectionTableModel extends AbstractTableModel {
    final SelectionDialog dialog;

    SelectionTableModel(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getRowCount() {
        return SelectionDialog.getItems(dialog).size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        DataRow item = (DataRow) SelectionDialog.getItems(dialog).get(row);
        switch (column) {
            case 0:
                return dialog.checkedStates[row];
            case 1:
                return String.valueOf(item.getId());
            case 2:
                return item.getValue(1);
            case 3:
                return item.getValue(2);
            // Column 4, the finish, is the default branch and reads the item's value 3.
            default:
                return item.getValue(3);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 0 is editable and it declares Boolean.class, so JTable's check box editor
        // supplies a Boolean here; column is used only for the update event.
        dialog.checkedStates[row] = (Boolean) value;
        fireTableCellUpdated(row, column);
    }
}
