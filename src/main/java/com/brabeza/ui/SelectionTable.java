/*
 * A JTable made for a SelectionDialog, with no behaviour beyond JTable's own.
 */
package com.brabeza.ui;

import javax.swing.JTable;

// SelectionDialog's table
class SelectionTable extends JTable {
    SelectionTable(SelectionDialog dialog) {
    }
}
