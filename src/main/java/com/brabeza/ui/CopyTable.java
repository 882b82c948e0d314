/*
 * A table over the host window's result data that copies a rectangular block of selected cells to
 * the system clipboard as text. The constructor stores the host and its table model before
 * initialize, because initialize wraps that model in a ColumnTableModel. Column creation is turned
 * off for setModel, so rebuildColumns alone adds and removes the columns. It keeps its own list of
 * the columns it added, so a later rebuild can remove exactly those. copySelection writes one line
 * per selected row, with tab-separated cells.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CopyTable extends JTable implements MouseListener {
    ColumnTableModel model = null;
    ResultTableModel dataSource = null;
    Vector<TableColumn> columns = null;
    ReportWindow host = null;
    ColumnHeader renderer = null;
    private static final String warning = "";

	public CopyTable(ReportWindow host) {
		this.host = host;
        dataSource = host.getTableModel();
		columns = new Vector<TableColumn>();
        initialize();
	}
	
	public void initialize() {
        model = new ColumnTableModel(dataSource);

        // With this off, setModel builds no default columns, and the table shows nothing until
        // rebuildColumns runs.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        
        setRowHeight(19);
        setGridColor(ClipboardUtil.defaultBackground);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

		// This one header renderer is shared by every column built in rebuildColumns.
		renderer = new ColumnHeader(model);        
        addMouseListener(this);
	}
	
	/**
	 * The model updates first, so the add loop reads the column count for the new level. Earlier
	 * columns are removed before new ones are added, so they never pile up.
	 */
	public void rebuildColumns(int level) {
        model.updateColumns(level);
        for (int i = 0; i < columns.size(); i++) {
			Object id = columns.elementAt(i).getIdentifier();
			// Each recorded column must still be in the column model, since JTable.getColumn
			// throws IllegalArgumentException for an unknown identifier.
			TableColumn toRemove = getColumn(id);
			removeColumn(toRemove);
        }
		columns.removeAllElements();

		for (int i = 0; i < model.getColumnCount(); i++) {
            ColumnInfo ci = model.getColumnInfo(i);
			// Each column maps to the model index given by its ColumnInfo, starts 40 pixels wide,
			// uses the shared renderer and has no editor.
			TableColumn column = new TableColumn(ci.modelIndex, 40, renderer, null);
			column.setIdentifier(ci.identifier);
            columns.add(column);
            addColumn(column);
        }
        revalidate();
        repaint();
	}
	
    public void copySelection() {
        StringBuffer copybuffer = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();
        // only a contiguous block of cells can be copied
        if (rowsselected.length == 0 || colsselected.length == 0 || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            LogUtil.log(20, warning);
            return;
        }
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // Columns are turned into model indices because the view order can differ, while
                // row indices go to the model as they are.
                Object selected = model.getValueAt(rowsselected[i], convertColumnIndexToModel(colsselected[j]));

                // A null cell copies as empty text. A Date is formatted with the pattern from
                // Settings, and any other value uses its string form.
                if (selected == null)
                    copybuffer.append("");
                else if (selected instanceof Date)
                    copybuffer.append(new SimpleDateFormat(Settings.getDateFormat().getValue()).format((Date) selected));
                else
                    copybuffer.append(selected);
                // Tabs go only between cells, and every row ends in a newline, so a 2x2 block
                // becomes "a\tb\nc\td\n".
                if (j < numcols - 1)
                    copybuffer.append("\t");
            }
            copybuffer.append("\n");
        }
        StringSelection stringSelection = new StringSelection(copybuffer.toString());

        // The StringSelection is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
    }

    public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
        // Releasing the mouse on this table clears the selection of the table the host returns.
        host.getTable().clearSelection();
	}

}
