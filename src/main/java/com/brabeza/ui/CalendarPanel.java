/*
 * A Swing panel, held as one static instance, shows three DataTables in tabs, each with its own
 * FilterToolBar, loaded from the application document and narrowed to a date period that depends
 * on the chosen scale. Callers must call getInstance before initialize; initialize stores the date
 * and scale, then build creates the toolbar, tabs and tables once and calls refresh, which reloads
 * all three tables in a fixed order. All fields are static and shared. While refresh runs, the
 * state field names the table being loaded, so currentTable, which backs the TableHost callbacks,
 * returns that table instead of the selected tab.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonSeparator;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import com.brabeza.ColumnLookup;
import com.brabeza.ColumnType;
import com.brabeza.DataRow;

public class CalendarPanel extends JPanel implements RibbonSeparator, RibbonComponent, TableHost, ViewPanel {
    /**
     * Created lazily by getInstance; initialize throws while this is still null, so getInstance
     * must come first.
     */
    private static CalendarPanel instance = null;
    private static Date date = null;
    /**
     * Starts as DAY. initialize takes the range's scale only until the selector exists; after that
     * the scale changes only through setScale.
     */
    private static DatePart scale = DatePart.DAY;
    private static RowTracker tracker = null;
    private static JTabbedPane tabs = null;
    private static JLabel dateLabel = null;
    private static JComboBox selector = null;
    private static SpacedPanel toolbar = null;
    private static DataTable startTable = null, endTable = null, progressTable = null;
    private static FilterToolBar startBar = null, endBar = null, progressBar = null;
    /**
     * The width of 2000 sizes the toolbar, the tabs and the table panels, and also caps the spacer
     * width in computeSpacerSize.
     */
    static int width = 2000, tableHeight = 500;
    final static Dimension size = new Dimension(width, 450);
    /**
     * Set by build to a third of the main frame's height minus 75; for a 900-pixel frame that is
     * 300 - 75 = 225.
     */
    static int height = 0;
    /**
     * NONE outside refresh. currentTable uses the ordinal: 1 picks the end table, 2 the progress
     * table and anything else the start table, so the order of the enum constants decides which
     * table each phase reaches.
     */
    static LoadPhase state = LoadPhase.NONE;
    public static int debugFlag = 0;

    private CalendarPanel() {}

    public static CalendarPanel getInstance() {
        if (null == instance) instance = new CalendarPanel();
        return instance;
    }

    /**
     * The range's scale is ignored once the selector has been built, so later calls only move the
     * date.
     */
    public static void initialize(CalendarPeriod range) throws Exception {
        if (null == instance) throw new Exception(strings[13]);
        date = range.date;
        if (null == selector) scale = range.scale;
        build();
    }

    private static void build() {
        // Computed on every build, before createTables reads it; panels that already exist keep
        // the size they were given the first time.
        height = instance.computeHeight() - 25 - 50;
        // The null toolbar guards one-time construction; later builds skip straight to refresh.
        if (null == toolbar) {
            toolbar = new SpacedPanel(new Dimension(width, 32), BoxLayout.X_AXIS, 5);
            toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);

            dateLabel = new JLabel();
            dateLabel.setFont(new Font(ClipboardUtil.getFont().getName(), Font.PLAIN, 18));
            // The fixed width of 110 matters because computeSpacerSize subtracts this maximum
            // width.
            Dimension size = new Dimension(110, 22);
            dateLabel.setMinimumSize(size);
            dateLabel.setMaximumSize(size);
            String[] scaleNames = {ConfigUtil.getLocalizedString(strings[9]), ConfigUtil.getLocalizedString(strings[11]),
                    ConfigUtil.getLocalizedString(strings[8]), ConfigUtil.getLocalizedString(strings[10]),
                    ConfigUtil.getLocalizedString(strings[12])};
            selector = new FilterCombo(scaleNames);
            // The min and max are pinned to the preferred size so BoxLayout does not stretch the
            // combo, which keeps the spacer arithmetic exact.
            selector.setMinimumSize(selector.getPreferredSize());
            selector.setMaximumSize(selector.getPreferredSize());
            selector.addActionListener(new ScaleComboListener());

            tabs = new JTabbedPane();
            // The tabs get a third of the frame height minus 25, which is 50 more than the table
            // panels.
            Dimension tabSize = new Dimension(width, instance.computeHeight() - 25);
            tabs.setMaximumSize(tabSize);
            tabs.setPreferredSize(tabSize);

            createTables();

            instance.setLayout(new BoxLayout(instance, BoxLayout.Y_AXIS));
            instance.add(toolbar);
            instance.add(Box.createVerticalStrut(15));
            tabs.setAlignmentX(Component.LEFT_ALIGNMENT);
            instance.add(tabs);

            tracker = new RowTracker(null);
        }
        // Runs on every build, including the first, so a new date always reloads the tables.
        refresh();
    }

    private static void createTables() {
        // Reads height, so it must run after build has set it.
        Dimension panelDims = new Dimension(size.width, height);
        SpacedPanel startPanel = new SpacedPanel(panelDims, BoxLayout.Y_AXIS, 5);
        SpacedPanel endPanel = new SpacedPanel(panelDims, BoxLayout.Y_AXIS, 5);
        SpacedPanel progressPanel = new SpacedPanel(panelDims, BoxLayout.Y_AXIS, 5);

        startTable = new DataTable(20);
        endTable = new DataTable(20);
        progressTable = new DataTable(20);

        // Each table gets its own handler, registered for both motion and click events.
        TableMouseHandler start = new TableMouseHandler(instance);
        startTable.addMouseMotionListener(start);
        startTable.addMouseListener(start);

        TableMouseHandler end = new TableMouseHandler(instance);
        endTable.addMouseMotionListener(end);
        endTable.addMouseListener(end);

        TableMouseHandler progress = new TableMouseHandler(instance);
        progressTable.addMouseMotionListener(progress);
        progressTable.addMouseListener(progress);

        startBar = new FilterToolBar(ConfigUtil.getLocalizedString(strings[7]), instance, false);
        endBar = new FilterToolBar(ConfigUtil.getLocalizedString(strings[6]), instance, false);
        progressBar = new FilterToolBar(ConfigUtil.getLocalizedString(strings[5]), instance, false);

        JScrollPane startScrollPane = new JScrollPane(startTable);
        JScrollPane endScrollPane = new JScrollPane(endTable);
        JScrollPane progressScrollPane = new JScrollPane(progressTable);

        configureTable(startTable, startPanel, startScrollPane);
        configureTable(endTable, endPanel, endScrollPane);
        configureTable(progressTable, progressPanel, progressScrollPane);

        tabs.addTab(ConfigUtil.getLocalizedString(strings[7]), startPanel);
        tabs.addTab(ConfigUtil.getLocalizedString(strings[6]), endPanel);
        tabs.addTab(ConfigUtil.getLocalizedString(strings[5]), progressPanel);
    }

    /**
     * Strips every column from the view's column model and then re-adds the entry model's columns
     * in the order stored in Settings, so the visible columns follow that setting after every
     * reload.
     */
    private static void refreshColumns(DataTable t) {
        int debugFlag = CalendarPanel.debugFlag;
        TableColumnModel model = t.getColumnModel();
        while (model.getColumnCount() > 0) {
            model.removeColumn(model.getColumn(0));
            if (debugFlag != 0) break;
        }

        for (int col : Settings.getColumnOrder().getValues()) {
            t.addColumn2(t.getEntryModel().getColumn(col));
            if (debugFlag != 0) break;
        }
    }

    private static void configureTable(DataTable table, JPanel panel, JScrollPane pane) {
        table.setCellSelectionEnabled(false);
        Dimension panelDims = new Dimension(size.width, height);

        // The table header is placed in an explicit viewport and set as the scroll pane's column
        // header.
        JViewport viewport = new JViewport();
        viewport.setView(table.getTableHeader());
        pane.setColumnHeader(viewport);

        // The maximum size caps the scroll pane at the panel size, so BoxLayout cannot grow it
        // past the tab.
        pane.setMaximumSize(panelDims);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        panel.add(pane);
    }

    private static void refresh() {
        int debugFlag = CalendarPanel.debugFlag;
        setLabelText(dateLabel, formatDate(date));
        rebuildToolbar();
        // the periods are told apart by their position in FilterToolBar's date combo (their labels may be the same)
        int startOption, endOption, progressOption;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        // The scale picks three option positions, one per table. For example, MONTH gives 5, 6 and
        // 20, while DAY and any scale not listed fall to the default of 13, 14 and 1.
        switch (scale) {
            case WEEK:
                startOption = 3;
                endOption = 4;
                progressOption = 19;
                if (debugFlag == 0) break;
            case MONTH:
                startOption = 5;
                endOption = 6;
                progressOption = 20;
                if (debugFlag == 0) break;
            case QUARTER:
                startOption = 15;
                endOption = 16;
                progressOption = 21;
                if (debugFlag == 0) break;
            case YEAR:
                startOption = 17;
                endOption = 18;
                progressOption = 22;
                if (debugFlag == 0) break;
            default:
                startOption = 13;
                endOption = 14;
                progressOption = 1;
        }

        // state is set before each table loads and applies its range, so any callback that asks
        // currentTable during that step reaches the table being loaded rather than the visible
        // tab.
        try {
            state = LoadPhase.STARTING;
            refreshColumns(startTable);
            startTable.getEntryModel().load(AppFrameBase.getDocument(), true, null);
            startBar.applyDateRange(startOption, cal);

            state = LoadPhase.ENDING;
            refreshColumns(endTable);
            endTable.getEntryModel().load(AppFrameBase.getDocument(), true, null);
            endBar.applyDateRange(endOption, cal);

            state = LoadPhase.IN_PROGRESS;
            refreshColumns(progressTable);
            progressTable.getEntryModel().load(AppFrameBase.getDocument(), true, null);
            progressBar.applyDateRange(progressOption, cal);

            state = LoadPhase.NONE;
        } catch (java.lang.OutOfMemoryError oome) {
            state = LoadPhase.NONE;
            oome.printStackTrace();
        } catch (Exception exception) {
            state = LoadPhase.NONE;
            exception.printStackTrace();
        }
    }

    /**
     * The tooltip repeats the text, so a date cut off by the label's fixed width can still be read
     * on hover.
     */
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    /**
     * Compares the date-format setting with two table entries and uses the matching pattern; any
     * other setting falls through to a third pattern.
     */
    private static String formatDate(Date date) {
        int debugFlag = CalendarPanel.debugFlag;
        String dateFormat = Settings.getDateFormat().getValue();
        if (dateFormat.equals(strings[3])) {
            SimpleDateFormat ddmmyyyy = new SimpleDateFormat(strings[0]);
            if (debugFlag == 0) return ddmmyyyy.format(date);
        }

        if (dateFormat.equals(strings[4])) {
            SimpleDateFormat mmddyyyy = new SimpleDateFormat(strings[2]);
            if (debugFlag == 0) return mmddyyyy.format(date);
        }

        SimpleDateFormat yyyymmdd = new SimpleDateFormat(strings[1]);
        return yyyymmdd.format(date);
    }

    // While tables are being loaded, the table of the current load phase is used instead of the selected tab
    private static DataTable currentTable() {
        int index = tabs.getSelectedIndex();
        if (state != LoadPhase.NONE) index = state.ordinal();
        switch (index) {
            case 1:
                return endTable;
            case 2:
                return progressTable;
            default:
                return startTable;
        }
    }

    /**
     * The cast assumes each table's model is an EntryTableModel.
     */
    @Override
    public EntryTableModel getTableModel() { return (EntryTableModel) currentTable().getModel(); }

    @Override
    public DataTable getCurrentTable() { return currentTable(); }

    @Override
    public void applyFilter(DataRow row) {
        // The tracker stores the row, and view 5 is shown with a deferred action that carries the
        // tracker and the row's current index.
        tracker.setCurrent(row);
        AppFrameBase.showView(5, new DeferredAction(tracker, tracker.getCurrentIndex()));
    }

    @Override
    public boolean allowDrag(MouseEvent e) {
        return true;
    }

    @Override
    public FilterToolBar getFilterToolBar() {
        DataTable table = currentTable();
        // Returns the bar paired with whichever table currentTable resolves, so the load phase can
        // redirect it too.
        return table == startTable ? startBar : table == endTable ? endBar : progressBar;
    }

    @Override
    public void updateFilter(boolean scrollToRow, FilterToolBar bar) {
        int debugFlag = CalendarPanel.debugFlag;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // After the current table refreshes with the given bar, a whole-table change event is
        // fired so the table re-reads its model.
        currentTable().refresh(scrollToRow, bar);
        currentTable().tableChanged(new TableModelEvent(currentTable().getModel()));
        if (debugFlag != 0) AppFrameBase.debugMode = !AppFrameBase.debugMode;
    }

    @Override
    public boolean showWaitCursor(MouseEvent e) {
        // Always sets the default cursor and reports true.
        instance.setCursor(AppFrameBase.defaultCursor);
        return true;
    }

    @Override
    public boolean updateCursor(MouseEvent e) {
        int debugFlag = CalendarPanel.debugFlag;
        // Without the modifier the cursor is left unchanged. With it, the column under the pointer
        // is converted from view to model index, and the column type's code decides between the
        // wait cursor and the default cursor. Every path returns true.
        if (AppFrameBase.isModifierActive(e)) {
            Point p = e.getPoint();
            int col = currentTable().convertColumnIndexToModel(currentTable().columnAtPoint(p));
            ColumnType columnType = ColumnType.forIndex(col);
            if (BaseColumnType.isClickable(columnType.getCode())) {
                setCursor(AppFrameBase.waitCursor);
                if (debugFlag == 0) return true;
            }

            setCursor(AppFrameBase.defaultCursor);
        }
        return true;
    }

    @Override
    public int getViewId() { return 6; }

    @Override
    public JComponent getComponent() {
        return instance;
    }

    /**
     * Width is fixed at 2000 and height tracks a third of the main frame, so the panel resizes
     * with the frame.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(width, computeHeight());
    }

    private int computeHeight() {
        // Requires AppFrameBase.instance to exist; an unsized frame gives 0.
        return AppFrameBase.instance.getHeight() / 3;
    }

    /**
     * Clears and re-adds the toolbar so the spacer is recalculated for the current window width on
     * each refresh.
     */
    private static void rebuildToolbar() {
        toolbar.removeAll();
        toolbar.add(dateLabel);
        toolbar.add(Box.createRigidArea(computeSpacerSize()));
        toolbar.add(selector);
    }

    private static Dimension computeSpacerSize() {
        Double windowWidth = Settings.getWindowWidth().getValue();
        // For example, a window 1200 wide gives 1118, which is under 2000; with a selector 80 wide
        // the spacer is 1118 - 5 - 110 - 80 = 923. Windows wider than 2082 are capped at 2000.
        int available = (int) (windowWidth - 82.0);
        int spacerLimit = available < width ? available : width;
        return new Dimension(spacerLimit - 5 - dateLabel.getMaximumSize().width - selector.getMaximumSize().width, 0);
    }

    @Override
    public void onSelect(Integer row, boolean convert) { }

    @Override
    public ColumnLookup getColumnLookup() { return null; }

    /**
     * The row is ignored; the current table is re-filtered with its own bar without scrolling and
     * then repainted.
     */
    @Override
    public void selectEntry(DataRow row) {
        updateFilter(false, getFilterToolBar());
        currentTable().repaint();
    }

    /**
     * Returns the value it stores; the date is untouched until refreshView reloads the tables.
     */
    static DatePart setScale(DatePart part) { return scale = part; }

    static void refreshView() { refresh(); }

    /**
     * Filled by the static block below; the entries serve as the exception text, date patterns and
     * localized label keys used above.
     */
    private static final String[] strings = new String[14];

    // Decodes the XOR-masked string table
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Each character is XORed with one of five values that cycle by position, and each result
        // is interned and stored at the same index.
        for (int index = 0; index < encoded.length; index++) {
            char[] a = encoded[index].toCharArray();
            for (int i = 0; i < a.length; i++) {
                int j;
                switch (i % 5) {
                    case 0:
                        j = 118;
                        break;
                    case 1:
                        j = 2;
                        break;
                    case 2:
                        j = 40;
                        break;
                    case 3:
                        j = 33;
                        break;
                    default:
                        j = 83;
                }
                a[i] = (char) (a[i] ^ j);
            }
            strings[index] = new String(a).intern();
        }
    }
}
