/*
 * Backs a Swing table with a list of data rows, showing only the rows that a selection state marks
 * as included. Loading copies rows from the settings into entries, registers each row with a new
 * SelectionState and builds a map from row id to model index. Flag and color changes go to the
 * selection and set the dirty flag, so the next getRowCount, getValueAt or rowAt rebuilds the
 * visibleRows lookup from the selection's arrays. getValueAt maps a view row through visibleRows
 * to a model row and formats the cell by column id, turning enums and booleans into localized
 * labels. A current model index supports record navigation, and child rows reported by tracked
 * objects are inserted right after their parent.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.TimeWindow;
import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.AppSettings;
import com.brabeza.ChildList;
import com.brabeza.ChildNode;
import com.brabeza.Column;
import com.brabeza.ColumnType;
import com.brabeza.DataRow;
import com.brabeza.DisplayKind;
import com.brabeza.Duration;
import com.brabeza.FieldKind;
import com.brabeza.Folder;
import com.brabeza.StateKind;
import com.brabeza.ValueType;

/**
 * Two row numberings are in play: model indices into entries, and view indices into visibleRows,
 * whose values are model indices.
 */
public class EntryTableModel extends AbstractTableModel implements TableColumnModelListener, RecordNavigator, TrackedObjectListener {

    // inner UI  state
    private SelectionState selection = null;
    /**
     * Rows in model order; included and colors are indexed by the same model index.
     */
    private Vector<DataRow> entries;
    /**
     * Number of visible rows, equal to visibleRows.length after a refresh or load.
     */
    private int rowCount = 0;
    /**
     * Set by markDirty and cleared by refreshVisibleRows, so the visible-row lookup is rebuilt
     * lazily on the next read instead of on every flag change.
     */
    private boolean dirty = false;
    /**
     * Per model row, whether the row is shown; after a refresh this is the selection's own array.
     */
    private boolean[] included;
    private Color[] colors;
    /**
     * Maps view index to model index in ascending order, e.g. {0, 2, 3} when model row 1 is
     * hidden.
     */
    private int[] visibleRows;
    /**
     * Row id to model index, filled by rebuildIndex; a key missing from it means the row is not in
     * entries.
     */
    private HashMap<Integer, Integer> indexMap;
    private Vector<Column> columns = null;
    /**
     * Starts at -1, which getCurrent treats as no current row.
     */
    private int currentIndex = -1; // current navigation row (model index)


    /**
     * Largest column 8 value among the non-separator rows registered by load or addChildren.
     */
    private int maxValue = 0;
    /**
     * Shown for true values in the boolean columns handled by formatValue.
     */
    static final String trueLabel;
    static final String falseLabel;
    /**
     * Fixed table of 21 texts used by index as log messages, comparison values and localization
     * keys.
     */
    private static final String[] strings;


    static {
        // Each slot is filled by running its chars through toChars and then decode, once at class
        // load.
        String[] decoded = new String[21];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode(toChars(""));
        }
        strings = decoded;
        // The two boolean labels are looked up through ConfigUtil once, when the class loads.
        trueLabel = ConfigUtil.getLocalizedString(decode(toChars("")));
        falseLabel = ConfigUtil.getLocalizedString(decode(toChars("")));
    }

    /**
     * The selection stays null until load runs, and clearSelection, resetSelection and
     * childrenAdded check for that.
     */
    public EntryTableModel() {

        entries = new Vector<>();
        indexMap = new HashMap<>();

        buildColumns();
        // register to get notifications about tracked objects
        TrackingRegistry.getInstance().addListener(this);
    }

    /**
     * Builds 230 columns whose id equals their position, so getValueAt's id lookup maps position n
     * to id n.
     */
    public void buildColumns() {

       // Capacity matches the 230 columns added below, so the vector does not grow.
       columns = new Vector<>(230);


        for (int i = 0; i < 230; i++) {

            int width = 60;
            Alignment align = Alignment.RIGHT; // default

            // Picks width and alignment by id: column 1 gets 280 left-aligned, column 170 gets 150
            // left-aligned, column 200 falls to the default of 60 right-aligned.
            switch (i) {
                case 0:
                    width = 25;
                    break;
                case 1:
                    width = 280;
                    align = Alignment.LEFT;
                    break;
                case 6:
                    width = 210;
                    align = Alignment.LEFT;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:

                    width = 150;
                    align = Alignment.LEFT;
                    break;

                default:
                    width = 60;
                    break;

            }

            // account for display scaling
            if (ClipboardUtil.getSystemFlag() == 1) {
                // When the system flag is 1, the pixel width is multiplied by the font scale so
                // columns keep their size on scaled displays.
                width = (int) ClipboardUtil.scaleByFontScale(width);
            }

            Column col = new Column(i, align, width);
            columns.add(col);
        }
    }


   /**
    * Rebuilds the lookup array of visible rows from the flags held by the selection object,
    * so that rows hidden by the user are skipped without checking each row's state while
    * the table is rendered. Also refreshes the row colors.
    */
    @SuppressWarnings("SuspiciousNameCombination")
    public void refreshVisibleRows() {

        // Takes the selection's own arrays, replacing the ones built by load. Example: included
        // {true, false, true, true} gives scratch rows {0, 2, 3, _}, rowCount 3 and visibleRows
        // {0, 2, 3}.
        included = selection.getIncludedFlags();
        colors = selection.getColors();

        int rowidx = 0;
        // The scratch array is sized to all rows because at most every row can be included.
        int[] rows = new int[included.length];
        for (int i = 0; i < included.length; i++) {
            if (included[i]) {

                rows[rowidx] = i;
                rowidx++;
            }
        }

        rowCount = rowidx;

        // Copies only the filled prefix so visibleRows.length equals rowCount.
        visibleRows = new int[rowCount];
        System.arraycopy(rows, 0, visibleRows, 0, rowCount);

        dirty = false;
    }


    // TableModel methods
    @Override
    public int getRowCount() {
        // Rebuilds first if flags changed since the last refresh, so Swing never sees a stale
        // count.
        if (dirty) {
            refreshVisibleRows();
        }
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getName();
    }

    public Column getColumn(int idx) {
        return columns.elementAt(idx);
    }


    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The table is read-only; every cell refuses editing.
        return false;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Stays null if an exception is thrown below.
        Object cellVal = null;
        try {
            if (dirty) {
                refreshVisibleRows();
            }
            // A view row or column index outside the current bounds gives an empty string instead
            // of an exception.
            if (rowIndex < 0 || rowIndex >= visibleRows.length || columnIndex < 0 || columnIndex >= columns.size()) {
                cellVal = "";
            }
            else {
                // Translates the column position to its id, then the view row through visibleRows
                // to a model row before formatting.
                int column = getColumn(columnIndex).getId();
                cellVal = cellValue(visibleRows[rowIndex], column);
            }
        }
        catch (Exception e) {
            // Any exception is swallowed here and the method returns whatever cellVal held, null
            // unless already set.
            e.getMessage();
        }
        return cellVal;
    }

    //  Custom methods
    public Object cellValue(int row, int column) {
        Object cellVal = null;

        // Out-of-range model rows give an empty string.
        if(row < 0 || row >= entries.size()) {
            cellVal = "";
            return cellVal;  // just in case
        }

        if (entries.elementAt(row).isSeparator()) {
            switch (column) {
                case 0:
                case 181:
                    return formatValue(column, entries.elementAt(row));
                default:
                    return null;
            }
        }
        else {
            return formatValue(column, entries.elementAt(row));
        }
    }

    /**
     * Turns a raw column value into display form; column is the column id.
     */
    private Object formatValue(int column, DataRow dataRow) {
        Object val;

        // Ids at or beyond the 230 built columns are logged with a localized message and shown as
        // empty.
        if (column >= 230) {
           String err = ConfigUtil.getLocalizedString(strings[10]);
            LogUtil.error(err);
            return "";
        }
        ColumnType type = ColumnType.forIndex(column);
        ValueType dataType = type.getValueType();
        // Duration-typed columns are handled before the switch: the row's preformatted duration
        // text wins, otherwise the Duration value is wrapped in a TimeSpan.
        if ( dataType == ValueType.DURATION ) {
            val = dataRow.getDurationText();
            if (null != val && !"".equals(val)) {
                return val;
            }
            return new TimeSpan((Duration) dataRow.getValue(column));
        }

        switch (column) {
            case 1:
            case 6:
                // Columns 1 and 6 hold strings; a null becomes an empty string.
                val = (String) dataRow.getValue(column);
                if(null == val || val == "") {
                    val = "";
                }
                return val;
            case 2:
                // Prefers the row's preformatted date text and falls back to the raw column value
                // when it is null or empty.
                val = dataRow.getDateText();
                if (null == val || "".equals(val)) {
                    val = dataRow.getValue(column);
                }
                return val;
            case 3:
                // Same fallback as the date column, using the row's id text.
                val = dataRow.getIdText();
                if (null == val || "".equals(val)) {
                    val = dataRow.getValue(column);
                }
                return val;
            case 9: {
                // Column 9 holds the child list; the column 0 value of each child is appended,
                // then the final character is dropped when the text is longer than one character.
                ChildList children = (ChildList)dataRow.getValue(9);
                String text = "";
                if (null != children) {
                    for (Object node : children.getNodes()) {
                        DataRow row = ((ChildNode) node).getRow();
                        text = text + row.getValue(0);
                        text = text + "";
                    }
                }
                if(text.length() > 1)
                    text = text.substring(0, text.length() -1);
                return text;
            }
            case 25:
                // Column 25: a null kind shows as empty, each known kind maps to its own localized
                // label from the strings table, and any other kind shows as empty.
                FieldKind kind = (FieldKind)dataRow.getValue(column);
                if(null == kind)
                    return "";
                switch(kind) {
                    case FIELD_KIND_NONE:
                        val = ConfigUtil.getLocalizedString(strings[2]);
                        break;
                    case FIELD_KIND_BOOK:
                        val = ConfigUtil.getLocalizedString(strings[14]);
                        break;
                    case FIELD_KIND_PAPER:
                        val = ConfigUtil.getLocalizedString(strings[12]);
                        break;
                    case FIELD_KIND_YOUTUBE:
                        val = ConfigUtil.getLocalizedString(strings[3]);
                        break;
                    case FIELD_KIND_MP4:
                        val = ConfigUtil.getLocalizedString(strings[9]);
                        break;
                    case FIELD_KIND_DOC:
                        val = ConfigUtil.getLocalizedString(strings[5]);
                        break;
                    case FIELD_KIND_SHORTCUT:
                        val = ConfigUtil.getLocalizedString(strings[11]);
                        break;
                    case FIELD_KIND_OTHER:
                        val = ConfigUtil.getLocalizedString(strings[13]);
                        break;
                    default:
                        val = "";
                }
                return val;
            case 180:
                // Column 180: grid and tree each have a label, and every other display kind shares
                // a third one.
                DisplayKind disp = (DisplayKind)dataRow.getValue(column);
                switch(disp) {
                    case DISPLAY_KIND_GRID:
                        val = ConfigUtil.getLocalizedString(strings[7]);
                        break;
                    case DISPLAY_KIND_TREE:
                        val = ConfigUtil.getLocalizedString(strings[8]);
                        break;
                    default:
                        val = ConfigUtil.getLocalizedString(strings[4]);
                        break;
                }
                return val;
            case 190:
                // Column 190 is never shown.
                return null;
            case 226:
                // Column 226: only the active state has its own label; every other state shares
                // one.
                StateKind state = (StateKind)dataRow.getValue(column);
                switch(state) {
                    case RECORD_STATE_ACTIVE:
                        val = ConfigUtil.getLocalizedString(strings[0]);
                        break;
                    default:
                        val = ConfigUtil.getLocalizedString(strings[6]);
                        break;
                }
                return val;
            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191:
                // These columns hold booleans, unboxed and shown as trueLabel or falseLabel.
                boolean isOn = (boolean)dataRow.getValue(column);
                val = (isOn) ? trueLabel : falseLabel;
                return val;
            case 182:
                // Column 182 falls back to the column 10 value when its own text is exactly empty.
                val = (String)dataRow.getValue(column);
                if("".equals(val)) {
                    val = (String) dataRow.getValue(10);
                }
                return val;
            case 186: {
                // Column 186 falls back to the raw column 185 value, not its formatted form, when
                // its own text is null, empty or equal to strings[1]; if that fails the same
                // checks the result is null.
                String text = (String) dataRow.getValue(column);
                if(null == text || text.length() < 1
                        || text.equals(strings[1])) {
                    text = (String) valueOf(dataRow, 185);
                    if(null == text || text.length() < 1
                            || text.equals(strings[1])) {
                        text = null;
                    }
                }
                return text;
            }

            case 185: {
                StringBuffer buf;
                // Column 185: null or empty text is returned unchanged, text equal to strings[1]
                // gives null, otherwise a leading strings[1] is removed and then the last
                // character is deleted.
                String text = (String) dataRow.getValue(column);
                if(null == text || text.length() < 1)
                    return text;
                if(text.equals(strings[1]))
                    return null;
                buf = new StringBuffer(text);
                int loc = buf.indexOf(strings[1]);
                if(loc == 0)
                    buf.delete(loc, strings[1].length());

                if(text.endsWith(""))
                    buf.deleteCharAt(buf.length() - 1);

                text = buf.toString();
                return text;
            }
            case 188: {
                // Column 188 holds row ids; each id is looked up in the document, ids with no row
                // are skipped, and the column 0 values are joined with the last character dropped
                // when longer than one.
                LinkedList sources = dataRow.getSources();
                if(null == sources || sources.size() == 0) {
                    return "";
                }
                String text = "";
                for(Object o : sources) {
                    Integer id = (Integer)o;
                    DataRow row = AppFrameBase.getDocument().getEntry(id);
                    if(null != row)  {
                        text = text + row.getValue(0);
                        text = text + "";
                    }
                }
                if(text.length() > 1)
                    text = text.substring(0, text.length() -1);

                return text;
            }
            default:
                // All other columns show the raw value unchanged.
                val = dataRow.getValue(column);
                return val;
        }
    }

    /**
     *
     * Checks whether the text in a cell is accepted by ConfigUtil.isAffirmative.
     *
     * @param row - row number as it was added to the model
     * @param column - the column type the text must be contained in.
     * @return true if the cell holds text that passes the check. Does not traverse columns.
     */
    public boolean hasText(int row, int column) {
        // Takes a model row. A cell whose value is not a String raises a ClassCastException that
        // is logged, and the method then returns false.
        Object val = null;
        String setVal = null;
        try {
             val = cellValue(row, column); // row nbr should be model value, translate before call if from swing
            if(val != null)
                setVal = (String)val;
        }
        catch (ClassCastException cce) {
            LogUtil.error(strings[19] + val);
        }
        // False when the cell is null or not a String, otherwise the ConfigUtil check decides.
        return (null != setVal && ConfigUtil.isAffirmative(setVal));
    }


    /**
     * Loads the data rows into the model and rebuilds the selection state. Rows whose key is 0
     * are skipped.
     *
     * @param settings supplies the rows to load.
     *
     * @throws OutOfMemoryError if there is no room to initialize the selection object to hold the states
     *                            of the records.
     * @throws Exception declared for callers; errors while loading are logged.
     */
    public void load(AppSettings settings) throws OutOfMemoryError, Exception {
        // Loads with replace false and no listener, so nobody is told the maximum value.
        load(settings, false, null);
    }

    /**
     * @param replace when true the listener is not notified.
     * @param newData is notified with the maximum value after loading, may be null.
     */
    public void load(AppSettings settings, boolean replace, LoadListener newData) throws OutOfMemoryError, Exception {
        // Reset before the try so a failed or empty load reports zero from getMaxValue.
        maxValue = 0;

        try {
          LinkedList list = settings.getRows();
            // An empty list returns early and leaves the previous entries and selection in place.
            if(0 == list.size())
                return;

            // Rows whose column 0 key is 0 are dropped; column 0 must hold an Integer or the cast
            // fails and the load is aborted.
            entries = new Vector<>(list.size());
            for (Object aList : list) {
                DataRow row = (DataRow) aList;
                int key = (Integer) row.getValue(0);
                if (key == 0) continue;
                entries.add(row);
            }
            // A new selection replaces the old one, and every kept row starts visible with no
            // color.
            selection = new SelectionState();
            included = new boolean[entries.size()];
            visibleRows = new int[entries.size()];
            colors = new Color[entries.size()];

            maxValue = 0;
            rowCount = 0;
            for (DataRow row : entries) {
                boolean isSep = row.isSeparator();
                if(!isSep) {
                    // Only non-separators carry the expandable flag and contribute their column 8
                    // value to maxValue.
                    selection.addEntry(row, row.isExpandable());
                    maxValue = Math.max(maxValue, (Integer)row.getValue(8));
                }
                else {
                    selection.addEntry(row);
                }
                // rowCount doubles as the loop index, so afterwards visibleRows is the identity
                // 0..n-1 and rowCount equals entries.size().
                included[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                colors[rowCount] = null;
                rowCount++;
            }

            // The arrays were just built consistently, so no lazy refresh is needed.
            dirty = false;
            // The id map must follow the new entries, or indexOfKey would return stale positions.
            rebuildIndex();

        } catch (Exception re) {
            LogUtil.error(strings[16] + re.getMessage());
            re.printStackTrace();
            return;
        }
        // The listener is told only for a fresh load with a non-null listener.
        if(!replace && null != newData)
            newData.loaded(maxValue);
    }

    /**
     * Maps each row's id to its position; if two rows share an id, the later position wins.
     */
    private void rebuildIndex() {
        int idx = 0;
        indexMap.clear();
        for (DataRow row : entries) {
            int key = (Integer)row.getId();
            indexMap.put(key, idx++);
        }
    }


    /**
     * Visibility is recomputed lazily on the next read rather than here.
     */
    public void setCellFlags(Integer key, boolean included, boolean isEnabled) {
        selection.setFlags(key, included, isEnabled);
        markDirty();
    }

    public void setColor(Integer key, Color color) {
        selection.setColor(key, color);
        markDirty();
    }

    /**
     * An unknown key gives -1 and thus false; an index beyond the included array also gives false.
     */
    public boolean isIncluded(Integer key) {
        int idx = indexOfKey(key);
        return  (idx > -1 && idx < included.length) && included[idx];
    }

    /**
     *
     * finds an item based on its key.
     *
     *  @param key is a code key to id a reference item in the list.
     *
     *  @return DataRow object that matches the key or null if none match.
     */
    public DataRow findByKey(String key) {
        // Linear scan comparing the key with the string form of each non-separator row's key; the
        // first match wins and a null key throws NullPointerException.
        for(DataRow row : entries) {
            if(row.isSeparator())
                continue;
            if(key.equals(String.valueOf(row.getKey())))
                return row;
        }
        return null;
    }

    /**
     * Get the row index based on the key value in the data row
     *
     * @param key - the integer index of the row to locate.
     *
     * @return int value of where the key is in the table data.
     */
    public int indexOfKey(Integer key) {
        // Returns -1 for a key not in the map.
        return indexMap.getOrDefault(key, -1);
    }

    /**
     * Maps a view row to a model row. A negative row is clamped to 0 and a row past the end forces
     * a refresh; if still out of range the result is 0. Example: visibleRows {0, 2, 3} gives
     * rowAt(1) = 2 and rowAt(5) = 0.
     */
    public int rowAt(int row) {
        if(row < 0)
            row = 0;
        if (row >= visibleRows.length) {
            dirty = true;
        }
        if (dirty) {
            refreshVisibleRows();
        }
        int resp;
        try {
            return visibleRows[row];
        }
        catch (Exception e) {
            resp = 0;
        }
        return resp;
    }

    /**
     * Indexed by model row; an out-of-range row or missing array gives null.
     */
    public Color colorAt(int row) {
        try {
            return colors[row];
        }
        catch (Exception e) {
            return null;
        }
    }

   /**
    * Takes a model row; an out-of-range row is logged with the entry count and gives null.
    */
   public DataRow entryAt(int row) {
       try {
           DataRow ref = null;
           ref = entries.elementAt(row);
           if(null != ref)
               return ref;
       }
       catch (IndexOutOfBoundsException e) {
           LogUtil.error(strings[17] + row + strings[18] + entries.size());
           e.printStackTrace();
       }
        return null;
   }

    /**
     * Converts the view row through rowAt, then returns the entry if the model row is within
     * entries.
     */
    public DataRow entryForRow(int viewRow) {
        int modelRow = rowAt(viewRow);
        if(entries.size() > modelRow)
           return entries.elementAt(modelRow);
        return null;
    }
    

    /**
     * Only sets the flag; the rebuild happens on the next read.
     */
    private void markDirty() {
        dirty = true;
    }

    /**
     * Does nothing before the first load, when there is no selection.
     */
    public void clearSelection() {
        if (selection != null) {
            selection.clear();
            markDirty();
        }
    }

    public void resetSelection() {
        if (selection != null) {
            selection.reset();
            markDirty();
        }
        
    }


    /**
     * A null key skips the selection but the model is still marked dirty.
     */
    public void clearFlag(Integer key) {
        if (key != null) {
            selection.clearFlag(key);
        }
        markDirty();
    }


    /**
     * Refreshes immediately instead of lazily, so rowCount and visibleRows are current when this
     * returns.
     */
    public void setIncluded(Integer key, boolean selected) {
        if (key != null) {
            selection.setIncluded(key, selected);
        }
        markDirty();
        refreshVisibleRows();
    }

    /**
     * Takes a model row; a missing row counts as disabled.
     */
    public boolean isRowEnabled(int row) {
        DataRow entry = entryAt(row);
        if (entry == null) return false;
        return !selection.isDisabled((Integer) entry.getId());
    }

    /**
     * An unknown id gives -1, which entryAt rejects, so the result is false.
     */
    public boolean isEntryEnabled(DataRow entry) {
        int row =  indexOfKey((Integer) entry.getId());
        return isRowEnabled(row);
    }

    /**
     * Takes a model row and asks the selection by the row's id.
     */
    public boolean isRowHidden(int row) {
        DataRow entry = entryAt(row);
        return selection.isHidden((Integer) entry.getId());
    }

    public int entryCount() {
        return entries.size();
    }



    // "Stub" methods of ColumnModelListener
    @Override
    public void columnMoved(TableColumnModelEvent e) {
    }

    /**
     * The column-model callbacks do nothing; moving or resizing view columns does not change this
     * model.
     */
    @Override
    public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
    }

    @Override
    public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    @Override
    public void columnMarginChanged(ChangeEvent changeEvent) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
    }

    /**
     * Takes a model row and returns its column 9 child list; an out-of-range row throws from
     * elementAt.
     */
    public ChildList childrenAt(int row) {
        DataRow entry = entries.elementAt(row);
        if (null != entry) {
           return (ChildList) entry.getValue(9);
        }
        return null;
    }

    /**
     * From the RecordNavigator interface ...
     *
     * Sets the navigator's current row to the model index of the given DataRow. Logs a message
     * when the row is not part of the model.
     *
     * @param obj - a DataRow object that identifies the row to make current.
     */
    @Override
    public void setCurrent(Object obj) {
        // Finds the row with a linear equals search; objects that are not a DataRow are ignored
        // without a message, and a missing row is logged with currentIndex left unchanged.
        if(obj instanceof DataRow) {
            DataRow item = (DataRow) obj;
            int idx = entries.indexOf(item);
            if(idx > -1) {
                currentIndex = idx;
                return;
            }
            LogUtil.warning(strings[15]);
        }

    }

    @Override
    public void setCurrentIndex(int nbr) {
        // Negative values are ignored, so this method never resets the current row to -1.
        if(nbr > -1)
            currentIndex = nbr;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public DataRow getCurrent() {
        // Returns the entry at the current model index, or null while it is -1.
        if(currentIndex > -1) {
           return entries.elementAt(currentIndex);
        }
        return null;
    }

    @Override
    public DataRow next() {
        /* select and return the 'next' visible record in the set
        *   if the current selection is the last, it stays on the last one
        * */
        int row = viewToModelRow(currentIndex);
        // When the current row is visible, moves to the next view position, staying on the last
        // one at the end. Example: visibleRows {0, 2, 3} and currentIndex 2 give view 1, then view
        // 2, so currentIndex becomes 3; from 3 the position stays at view 2 and entry 3 is
        // returned again.
        if (row != -1) {
            row = row + 1;
            if(row < visibleRows.length ) {
                setCurrentIndex(rowAt(row));
            }
            else
                row = row - 1;
            return entries.elementAt(visibleRows[row]);
        }
        else {
            // When the current row is not visible or is -1, steps the model index by one, e.g.
            // from -1 to row 0.
            currentIndex = currentIndex + 1;
            setCurrentIndex(currentIndex);
            return entries.elementAt(currentIndex);
        }
    }

    /**
     * Get the previous row in the table.
     *
     * @return row to be set as selection by caller.
     */
    @Override
    public DataRow previous() {
         /* select and return the 'previous' record in the set
        *   if the current selection is the first, it stays on the first one
        * */
        int row = viewToModelRow(currentIndex);
        // Mirror of next: at view position 0 the position stays at 0. Example: visibleRows {0, 2,
        // 3} and currentIndex 3 give view 2, then view 1, so currentIndex becomes 2.
        if(row != -1) {
            row =  row - 1;
            if(row > -1) {
                setCurrentIndex(rowAt(row));
            }
            else
                row = row + 1;
            return entries.elementAt(visibleRows[row]);
        }
        else {
            // When the current row is not visible, the model index is stepped back by one by
            // direct assignment.
            currentIndex = currentIndex - 1;
            setCurrentIndex(currentIndex);
            return entries.elementAt(currentIndex);
        }
    }

    @Override
    public boolean canNavigate() { return true; }

    /**
     * Takes a model index and returns the view position holding it by linear search, or -1 when
     * that row is not visible.
     */
    public int viewToModelRow(int row) {
        for (int i = 0; i < visibleRows.length; i++) {
            if (row == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return int of the view row holding the current navigation row or -1 if not found.
     */
    public int selectedViewRow() {
        // Same search as viewToModelRow, applied to currentIndex.
        for (int i = 0; i < visibleRows.length; i++) {
            if ( currentIndex == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the raw stored value with none of formatValue's formatting.
     */
    public Object valueOf(DataRow item, int columnindex) {
       return( item.getValue(columnindex) );
    }
    
    /**
     * Takes a model row; a row counts as having children when it is expandable or has a child
     * collection, and a missing row has none.
     */
    public boolean hasChildren(int row) {
        DataRow dataRow = entryAt(row);
        if(null != dataRow) {
            return (dataRow.isExpandable() ||  dataRow.getChildren() != null);
        }
        else
            return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Returns the superclass copy cast to this type, or null if the copy is of another type.
        Object obj = super.clone();
        return ((obj instanceof EntryTableModel)) ? (EntryTableModel)obj : null ;
    }

    @Override
    public void beginUpdate() {
       // not used here
    }

    @Override
    public void endUpdate() {
        // not used here
    }

    /**
     * Registers a row and, unless it is a separator, its children recursively in the selection
     * object, tracking the maximum value on the way.
     * @param dataRow to be registered together with its children.
     */
    private void addChildren(DataRow dataRow) {
        // Separators are registered but not recursed into and do not count toward maxValue.
        selection.addEntry(dataRow);  // either an item or a separator that we can check for children for filtering
        if(dataRow.isSeparator())
            return;

        maxValue = Math.max(maxValue, (Integer)dataRow.getValue(8));
        if(dataRow.getChildren() != null) {
            for(Object child : dataRow.getChildren()) {
                addChildren((DataRow) child);
            }
        }
    }

    @Override
    public void childrenAdded(DataRow parent, List<DataRow> list) {
        // Ignored before the first load. The parent and its descendants are registered, then the
        // list is inserted right after the parent unless its first item is already present.
        // Example: parent at 4 with two new rows puts them at 5 and 6 and shifts later rows by
        // two; a parent not in entries gives position 0.
        if (selection != null) {
            addChildren(parent);
            if(null != list && list.size() > 0) {
                DataRow item = list.get(0);
                if (null != item && !entries.contains(item)) {
                    int pos = entries.indexOf(parent);
                    entries.addAll(pos + 1, list);
                }
            }
            // Positions shifted, so the id map and visible rows must both be rebuilt.
            rebuildIndex();
            refreshVisibleRows();
        }

    }

    @Override
    public void foldersChanged(List<Folder> list) {}

    // the rows shown again, as the document now holds them (annotations changed)
    public void reload() {
        // Only tells the table to repaint from the rows it already holds; nothing is read again.
        fireTableDataChanged();
    }

    // the rows read anew from the document (a linked document was merged in)
    public void reloadFull() {
        try {
            // Uses replace true so no listener is notified; any error is logged and the table is
            // notified anyway.
            load(AppFrameBase.getDocument(), true, null);
        } catch (Exception e) {
            LogUtil.error(strings[16] + e.getMessage());
        }
        fireTableDataChanged();
    }

    // no date window is kept on the rows: the filter bar filters dates itself
    public TimeWindow getTimeFilter() {
        // Always null.
        return null;
    }

    /**
     * Value from the last load plus any rows added by childrenAdded.
     */
    public int getMaxValue() {
        return maxValue;
    }

    public String stateString() {
        // Delegates to the selection, which is null before the first load.
        return selection.toString();
    }

   public SelectionState selectionState() {
        return selection;
    }

    public String describe() {
        // Prefixes the selection's text with strings[20].
        StringBuilder sb = new StringBuilder();
        sb.append(strings[20]);
        sb.append(stateString());
        return sb.toString();
    }

    /**
     * Arrays of length 0 or at least 2 are returned unchanged; a single character is XORed with a
     * fixed constant.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x52;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result so equal texts share one instance.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
