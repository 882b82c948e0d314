/*
 * Shows report rows in a Swing table with expandable tree rows, a saved column layout and keyboard
 * and mouse shortcuts. initialize builds the ResultTableModel and creates the columns itself from
 * the order and widths kept in Settings, and saveColumnLayout writes them back whenever a mouse
 * button is released on the header. A click on the toggle icon in view column 1, or the + and -
 * keys, expands or collapses a DataRow through the model. Modifier clicks and Enter pass the cell
 * to handleCellAction, which opens another view. Selection and navigation are delegated to the
 * model, and the table selection is kept in step with it.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.CellValue;
import com.brabeza.DataRow;

public class ResultGrid extends JTable implements MouseListener, MouseMotionListener, RecordNavigator, KeyListener {

    /**
     * Holds the rows, their expansion state and the current selection; it is replaced each time
     * initialize runs.
     */
    ResultTableModel model;
    ReportWindow owner = null;

    // strings are stored XOR-encoded
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ResultGrid(ReportWindow owner) {
        this.owner = owner;
        initialize();
    }

    /**
     * Stores, for each view position from left to right, the model index shown there and that
     * column's current width. Both lists therefore have the same length and line up by position.
     */
    private void saveColumnLayout() {
        TableColumnModel columnModel = getColumnModel();
        ArrayList<Integer> columnOrder = new ArrayList<Integer>();
        ArrayList<Integer> columnWidths = new ArrayList<Integer>();

        for (int j = 0; j < getColumnCount(); j++) {
            TableColumn column = columnModel.getColumn(j);
            columnOrder.add(convertColumnIndexToModel(j));
            columnWidths.add(column.getWidth());
        }
        Settings.reportColumnOrder().setValues(columnOrder);
        Settings.reportColumnWidths().setValues(columnWidths);
    }

    public void initialize() {

        model = new ResultTableModel(this);
        // Must come before setModel so that JTable does not build default columns from the model;
        // all columns come from the saved layout below.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(ClipboardUtil.defaultBackground);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        RowCellRenderer renderer = new RowCellRenderer(model);
        try {
            ArrayList<Integer> columnOrder = Settings.reportColumnOrder().getValues();
            ArrayList<Integer> columnWidths = Settings.reportColumnWidths().getValues();
            // Position i of the saved order gives the model index and position i of the widths
            // gives its width. If the widths list is shorter, get throws, the error is logged, and
            // only the columns added so far remain.
            for (int i = 0; i < columnOrder.size(); i++) {
                int modelIndex = columnOrder.get(i);
                int width = columnWidths.get(i);
                // The code name for the model index becomes both header text and identifier, and
                // later lookups by name such as getColumn depend on it.
                String columnName = ColumnType.codes[modelIndex];
                TableColumn column = new TableColumn(modelIndex, width, renderer, null);
                column.setHeaderRenderer(AppFrameBase.instance.getTableRenderer());
                column.setHeaderValue(columnName);
                column.setIdentifier(columnName);
                addColumn(column);
            }
        } catch (Exception ex) {
            LogUtil.log(strings[0] + ex.getMessage(), Level.SEVERE);
        }

        JTableHeader header = getTableHeader();
        header.addMouseMotionListener(this);
        header.addMouseListener(this);
        // With reordering off, header releases that reach saveColumnLayout come from width
        // changes.
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(this);
        this.addMouseMotionListener(this);
        addKeyListener(this);

    }

    /**
     * A click in view column 1 on a DataRow may hit the expand/collapse icon. Otherwise, a
     * button-one click with the modifier active triggers the cell's action.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        Point point = event.getPoint();
        int viewColumnIndex = columnAtPoint(point);
        int rowIndex = rowAtPoint(point);
        Object row = model.rowAt(rowIndex);
        if (viewColumnIndex == 1 && row instanceof DataRow) {
            int indentOffset = 0;
            // Adds up the widths of the view columns left of the one named ColumnType.codes[1],
            // which gives the x offset where that column begins.
            for (int i = 0; i < getColumnCount(); i++) {
                String columnName = model.columnAt(convertColumnIndexToModel(i)).name;
                if (ColumnType.codes[1].compareTo(columnName) != 0) {
                    indentOffset += getColumn(columnName).getWidth();
                }
                else {
                    break;
                }
            }
            if (null == getColumn(ColumnType.codes[1])) {
                return;
            }
            // the toggle icon starts after a left margin plus the row's level indentation
            int indent = indentOffset + (4 + model.levelOf(rowIndex) * 15);
            int width = RowCellRenderer.collapsedIcon.getIconWidth();
            // Example: an offset of 100 and level 2 put the icon at 100 + 4 + 30 = 134. With a
            // 16-pixel icon, clicks with 134 < x < 147 toggle the row, so the icon's last 3 pixels
            // do not count.
            if (point.x > indent && point.x < indent + width - 3) {
                try {
                    toggleRow(rowIndex);
                } catch (ClassCastException ex) {
                    LogUtil.log(ex.getMessage());
                }
                // Returning here keeps a toggle click from also triggering the cell action.
                return;
            }
        }
        if (AppFrameBase.isModifierActive(event) && event.getButton() == MouseEvent.BUTTON1) {
            // The view column is converted to a model column because the action depends on which
            // model column was hit.
            handleCellAction(convertColumnIndexToModel(viewColumnIndex), row, rowIndex);
        }
    }

    /**
     * Chooses an action from the column's code value. Type 1 opens view 5 for a DataRow after
     * making it current, or view 2 with the record of a CellValue. Type 2 opens view 6 for the
     * calendar day of the cell's date. Other types, and type 1 rows of other classes, do nothing.
     */
    private void handleCellAction(int modelColumn, Object row, int rowIndex) {
        int columnType = ColumnType.getCodeValue(modelColumn);
        switch (columnType) {
            case 1:
                if (row instanceof DataRow) {
                    setCurrent(row);
                    AppFrameBase.showView(5, new DeferredAction(this, getCurrentIndex()));
                    return;
                }
                if (row instanceof CellValue) {
                    Object record = ((CellValue) row).getRecord();
                    AppFrameBase.showView(2, record);
                }
                break;
            case 2:
                // Type 2 cells are expected to hold a Date; any other value type throws
                // ClassCastException here.
                Date eventDate = (Date)model.getValueAt(rowIndex, modelColumn);
                CalendarPeriod range = new CalendarPeriod(eventDate, DatePart.DAY);
                AppFrameBase.showView(6, range);
        }
    }

    /**
     * Flips the expansion of the DataRow at rowIndex by its key, then reselects that index in the
     * table (column 1) and in the model. It then notifies AppFrameBase listeners and revalidates
     * and repaints so the table picks up the changed row set.
     */
    private void toggleRow(int rowIndex) {
        try {
            Object row = model.rowAt(rowIndex);
            if (row instanceof DataRow) {
                DataRow dataRow = (DataRow)row;
                model.toggleExpanded(dataRow.getKey());
                changeSelection(rowIndex, 1, false, false);
                // Reads the row again from the model after the toggle, instead of reusing the
                // object fetched before it.
                model.select(model.rowAt(rowIndex));
                AppFrameBase.notifyListeners(this);
                revalidate();
                repaint();
            }
        }
        catch (ClassCastException ex) {
            throw ex;
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        AppFrameBase.endBusy(true);
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // A release on the header ends a column resize, so the layout is saved; a release on the
        // body clears the row header table's selection instead.
        if (event.getSource() instanceof JTableHeader) {
            saveColumnLayout();
            return;
        }
        owner.getRowHeaderTable().clearSelection();
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        // While the modifier is held, clickable column types get the cursor from resetCursor, and
        // every other position calls endBusy(true).
        if (AppFrameBase.isModifierActive(event)) {
            try {
                int modelColumn = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
                int columnType = ColumnType.getCodeValue(modelColumn);
                if (BaseColumnType.isClickable(columnType)) {
                    AppFrameBase.resetCursor();
                    return;
                }
            } catch (Exception ex) {
                // pointer outside any column
            }
            AppFrameBase.endBusy(true);
        }
    }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
    }

    /**
     * Copies the selection to the system clipboard as tab-separated text, one line per row, and
     * works only on one contiguous block. For rows {2,3,4}, numrows is 3 and 3 - 1 equals 4 - 2,
     * so the check passes. For rows {2,4}, 2 - 1 differs from 4 - 2, so it logs and copies
     * nothing. Columns are checked the same way.
     */
    public void copySelection() {
        final StringBuffer buff = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();
        if (rowsselected.length == 0 || colsselected.length == 0 || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
                numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
                numcols == colsselected.length))) {
            LogUtil.log(20, strings[2]);
            return;
        }

        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                int modelColumn = convertColumnIndexToModel(colsselected[j]);
                Object value = model.getValueAt(rowsselected[i], modelColumn);
                // Text from model column 1 is indented with strings[1] repeated depth - 1 times,
                // with depth read from model column 7. A depth of 0, 1 or null adds nothing, and
                // depth 3 adds two copies.
                boolean indentedColumn = modelColumn == 1;
                if (indentedColumn) {
                    Integer depth = (Integer) model.getValueAt(rowsselected[i], 7);
                    if (depth == null) {
                        depth = 0;
                    }
                    for (int k = 1; k < depth; k++) {
                        buff.append(strings[1]);
                    }
                }
                if (value == null) {
                    buff.append("");
                }
                else if (value instanceof Date) {
                    // Dates use the Settings date pattern current at copy time, and null values
                    // become empty cells.
                    buff.append(new SimpleDateFormat(Settings.getDateFormat().getValue()).format((Date) value));
                }
                else {
                    buff.append(value);
                }
                if (j < numcols - 1) {
                    buff.append("\t");
                }
            }
            buff.append("\n");
        }
        StringSelection stsel = new StringSelection(buff.toString());
        // The selection object is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);

    }

    public void refreshOwner() {
        owner.refresh();
    }

    @Override
    public void setCurrentIndex(int n) {
        model.selectIndex(n);
    }

    @Override
    public void setCurrent(Object row) {
        model.select(row);
    }

    @Override
    public int getCurrentIndex() {
        return model.getIndex();
    }

    @Override
    public DataRow getCurrent() {
        return model.getCurrent();
    }

    /**
     * Moves the model's selection forward, then moves the table selection to the row holding the
     * newly selected key, in column 1. If that key is not among the rows, n is -1 and the table
     * selection stays where it was.
     */
    @Override
    public DataRow next() {
        DataRow row = model.next();
        int n = model.indexOfKey(model.getSelectedKey());
        if (n > -1) {
            changeSelection(n, 1, false, false);
        }
        return row;
    }

    /**
     * Works like next, but moves backward.
     */
    @Override
    public DataRow previous() {
        DataRow row = model.previous();
        int n = model.indexOfKey(model.getSelectedKey());
        if (n > -1) {
            changeSelection(n, 1, false, false);
        }
        return row;
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    /**
     * Acts only while AppFrameBase.isOptionOn() is true. + or - toggles a DataRow when the
     * selected view column is 1, and Enter runs handleCellAction for the selected cell. The event
     * is consumed whenever these keys are handled here, even if nothing toggles, so the table's
     * own key bindings, such as Enter moving the selection, do not also run.
     */
    @Override
    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char keyChar = event.getKeyChar();
        boolean expandOrCollapse = keyChar == '+' || keyChar == '-';
        if (AppFrameBase.isOptionOn() && (keyCode == KeyEvent.VK_ENTER || expandOrCollapse)) {
            int rowIndex = getSelectedRow();
            int columnIndex = getSelectedColumn();
            int modelColumn = convertColumnIndexToModel(columnIndex);
            Object row = model.rowAt(rowIndex);
            if (expandOrCollapse) {
                if (columnIndex == 1 && row instanceof DataRow) {
                    toggleRow(rowIndex);
                }
            }
            else {
                handleCellAction(modelColumn, row, rowIndex);
            }
            event.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }
}
