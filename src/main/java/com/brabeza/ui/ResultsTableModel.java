/*
 * Shows the cells of one DataRow as rows of a three-column table. setActivity rebuilds the row
 * vectors from the DataRow's CellValue entries and then notifies listeners, among them the
 * Controller registered in the constructor.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.CellValue;
import com.brabeza.DataRow;

public class ResultsTableModel extends AbstractTableModel {
    private String[] columnNames = { strings[2],
            strings[1],
            strings[0] };
    private Vector rows = null;

    /**
     * If Controller.refreshing is set when the model is built, construction flips
     * AppFrameBase.debugMode.
     */
    public ResultsTableModel(Controller controller) {
        addTableModelListener(controller);
        rows = new Vector();
        if(Controller.refreshing) {
            AppFrameBase.debugMode = !AppFrameBase.debugMode;            
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }


    public int getRowCount() {
        return rows.size();
    }


    public String getColumnName(int col) {
        return columnNames[col];
    }


    /**
     * Each row vector holds rating, name, value and id; only the first three are reachable through
     * the three columns.
     */
    public Object getValueAt(int row, int col) {
        return ((Vector)rows.elementAt(row)).elementAt(col);
    }


    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // Column classes are read from row 0, so at least one row must be present.
        return getValueAt(0, c).getClass();
    }


    /**
     * Clears the rows first, so a null row or a row without cells leaves an empty table; only
     * CellValue entries become rows and other objects are skipped.
     */
    public void setActivity(DataRow row) {                
        clear();
        if(null != row) {
            LinkedList cells = row.getCells();
            if(null != cells) {
                CellValue cell;
                for(ListIterator it = cells.listIterator(); it.hasNext();) {
                    Object o = it.next();
                    // Once Controller.refreshing is set, filling stops and the method returns
                    // without firing the change event, keeping the rows added so far.
                    if(Controller.refreshing) {
                        return;
                    }
                    
                    if(o instanceof CellValue) {
                        cell = (CellValue)o;
                        Vector v = new Vector();
                                            
                        v.add(cell.getRecord().getRating());
                        v.add(cell.getRecord().getName());
                        v.add(cell.getValue());
                        v.add(cell.getRecord().getId());
                        
                        rows.add(v);
                    }                
                }
            }
        }
        
        fireTableDataChanged();
    }
    
    void clear() {
        rows.clear();        
    }
    
    private static final String[] strings = { decode(""), decode(""), decode("") };

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 45; break;
                case 1: key = 104; break;
                case 2: key = 60; break;
                case 3: key = 96; break;
                default: key = 93; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
