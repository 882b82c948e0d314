package com.brabeza.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonMenu;
import com.brabeza.spv.RibbonTab;

/**
 * Contains the table and headers that actually displays the results.
 *
 */
public class SheetPanel implements RibbonComponent, RibbonMenu, RibbonTab, Displayable {

    private ResultTable table = null;
    private SelectableTable rowHeaderTable = null;
    private ColumnHeader columnHeaderTable = null;

    private JSplitPane splitPane = null;

    // zoom level, from 0 to 4
    private int zoomLevel = 0;

    private DataSet tableModel = null;

    /**
     * Makes the panel to display the table.
     */
    public void buildView() {
        boolean stop = DataSet.flowFlag;
        // create a table and a model
        table = new ResultTable(this);
        tableModel = (DataSet) table.getModel();
        JScrollPane tablePane = new JScrollPane(table);
        tablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // add the table's column header so it scrolls horizontally with the rest of table
        JViewport columnPort = new JViewport();
        columnPort.setView(table.getTableHeader());
        tablePane.setColumnHeader(columnPort);

        rowHeaderTable = new SelectableTable(this);
        JPanel rowPanel = new JPanel(new BorderLayout());
        rowPanel.add(rowHeaderTable, BorderLayout.CENTER);
        JScrollPane headerPane = new JScrollPane(rowPanel);
        headerPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        tablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        rowHeaderTable.setTableHeader(null);
        JViewport rowPort = new JViewport();

        columnHeaderTable = new ColumnHeader(table.getTableHeader());
        rowPort.setView(columnHeaderTable);
        headerPane.setColumnHeader(rowPort);

        // share the vertical scroll bar so both sides scroll together
        headerPane.setVerticalScrollBar(tablePane.getVerticalScrollBar());

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, headerPane);
        splitPane.setResizeWeight(0.5);

        // set the initial divider
        splitPane.setDividerLocation(500);

        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(table);
        if (stop) {
            ToggleFlags.toggled = !ToggleFlags.toggled;
        }
    }

    /**
     * Sets the result data table and its settings to be displayed
     *
     * @param settings The settings that have all data parameters
     */
    public void showResult(AppSettings settings) {
        SettingsPreparer.prepare(settings);
        ((DataSet) table.getModel()).load(settings, null);
        ((DataTableModel) rowHeaderTable.getModel()).load(settings);
    }

    /**
     * Refreshes the row header.
     */
    public void refreshRowHeader() {
        ((DataTableModel) rowHeaderTable.getModel()).refresh();
        rowHeaderTable.revalidate();
        rowHeaderTable.repaint();
    }


    /**
     * Returns the main table of the sheet.
     *
     * @return The table that displays the data.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Returns the row headers table of the sheet.
     *
     * @return The row headers table.
     */
    public SelectableTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    /**
     * Reduces the view by one step
     */
    public void zoomOut() {
        if (zoomLevel != 0) {
            --zoomLevel;
            // related to column headers
            columnHeaderTable.applyZoom(zoomLevel);

            // related to row headers
            rowHeaderTable.reloadColumns(zoomLevel);
        }
    }


    /**
     * Enlarges the view by one step
     */
    public void zoomIn() {
        // there are 5 levels, 0 to 4
        if (zoomLevel != 4) {
            ++zoomLevel;

            // related to column headers
            columnHeaderTable.applyZoom(zoomLevel);

            // related to row headers
            rowHeaderTable.reloadColumns(zoomLevel);
        }
    }


    /**
     * Sets data to be displayed for given rows.
     *
     * @param data the data to display in the table
     */
    public void setData(Vector data) {
        ((DataSet) table.getModel()).setRows(data);
        table.revalidate();
        table.repaint();


        columnHeaderTable.applyZoom(zoomLevel);
        rowHeaderTable.reloadColumns(zoomLevel);
    }

    /**
     * Clears the data currently displayed
     */
    public void clearData() {
        setData(null);
    }


    /**
     * Returns the column header table above the table
     *
     * @return the column header table
     */
    public ColumnHeader getColumnHeaderTable() {
        return columnHeaderTable;
    }


    /**
     * Selects all cells in the table depending on which part of the sheet
     * has a selection.
     */
    @Override
    public void selectAll() {
        // if the row headers area is selected
        if (2 == selectionState()) {
            rowHeaderTable.selectAll();
            if (!DataSet.flowFlag) {
                return;
            }
        }
        table.selectAll();
    }

    /**
     * Copies requested data on the clipboard
     */
    @Override
    public void copySelection() {
        int state = selectionState();
        if (0 == state) {
            LogUtil.log(20, strings[1]);
            return;
        }
        if (1 == state) {
            table.copySelection();
            if (!DataSet.flowFlag) {
                return;
            }
        }
        rowHeaderTable.copySelection();
    }


    /**
     * Provides information about cell selection state in the table.
     *
     * @return 0 if no cell is selected; 1 if the
     *         result table has selected area; 2 if row header has a selection
     */
    private int selectionState() {
        int resultColumnCount = table.getSelectedColumnCount();
        int resultRowCount = table.getSelectedRowCount();
        int headerColumnCount = rowHeaderTable.getSelectedColumnCount();
        int headerRowCount = rowHeaderTable.getSelectedRowCount();

        // if row and col selection counts for both columns are > 0
        boolean tableSelectionExist = resultColumnCount > 0 && resultRowCount > 0;
        boolean headerSelectionExist = headerColumnCount > 0 && headerRowCount > 0;


        // the result table takes precedence over the row headers
        if (tableSelectionExist) {
            return 1;
        }
        if (headerSelectionExist) {
            return 2;
        }

        return 0;
    }


    public AbstractTableModel getTableModel() {
        return tableModel;
    }

    @Override
    public int getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        clearData();
    }

    @Override
    public JComponent getComponent() {
        return splitPane;
    }

    @Override
    public int getViewId() {
        return 2;
    }


    @Override
    public ColumnLookup getColumnLookup() {
        return null;
    }

    @Override
    public void zoomBy(boolean reduce) {
        if (reduce) {
            zoomOut();
            if (!DataSet.flowFlag) {
                return;
            }
        }

        zoomIn();
    }

    private static final String[] strings = {
            decode(""),
            decode("")
    };

    @Override
    public void selectEntry(com.brabeza.DataRow row) {
    }

    @Override
    public void update(AppSettings appSettings) throws OutOfMemoryError, Exception {
        showResult(appSettings);
    }

    // strings are stored masked with a rotating five-value XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
