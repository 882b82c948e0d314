package com.brabeza.ui;

import javax.swing.JTable;

// SelectionDialog's table
class ResultTable2 extends JTable {
    ResultTable2(SelectionDialog dialog) {
    }
}
