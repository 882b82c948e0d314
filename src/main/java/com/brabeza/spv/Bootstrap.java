/*
 * Builds and drives a table view whose columns come from a column lookup, optionally paired in a
 * split pane with a timeline ruler and a row table that share one vertical scroll bar.
 * Construction runs buildLayout, which calls buildTable; applySettings (or update, which restores
 * saved columns first) loads data and sets dataLoaded, and refresh does nothing until then.
 * Navigation calls pass through to the EntryTableModel and then schedule a delayed
 * RowSelectionTask so the selection follows the current row. The view also copies selections to
 * the clipboard, exports to files, saves and restores column order and widths through Settings,
 * and builds a context menu for columns, filters and annotations.
 */
package com.brabeza.spv;

import com.brabeza.ui.*;
import com.brabeza.ui.Settings;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class Bootstrap implements DataView, ComponentListener, RecordNavigator, RibbonTab, RibbonMenu, RibbonSeparator, RibbonComponent, RibbonGallery, KeyListener, Displayable, TableMouseListener {
	
	/**
	 * Stays null unless the timeline layout is built, so getComponent falls back to scrollPane.
	 */
	protected JSplitPane splitPane = null;
	protected JScrollPane scrollPane;
	protected EntryTableModel tableModel = null;
	protected DataTable table;
	protected ValueCellRenderer panel = null;
	protected TimelineRuler timelineRuler = null;
	private RowTable rowTable = null;
	/**
	 * Created only when the timeline is shown; zoom and range calls go through it.
	 */
	protected TimelineModel rangeModel = null;
    protected Action insertColumnAction = null;
    protected Action removeColumnAction = null;
    protected JMenuItem sortMenuItem = null;
    protected JMenuItem hideMenuItem = null;
    protected JMenuItem showMenuItem = null;
    protected JMenuItem resetMenuItem = null;
    protected JMenuItem editMenuItem = null;
    protected JMenuItem removeMenuItem = null;
    protected JMenuItem clearMenuItem = null;
    protected JMenuItem copyMenuItem = null;
    protected JPopupMenu popupMenu = null;
    protected JMenu viewMenu = null;
    /**
     * Updated on each context menu request so the menu actions and the row lookup use the same
     * point.
     */
    protected Point lastClickPoint = new Point(0, 0);
    protected GregorianCalendar calendar = null;
    protected FilterToolBar filterToolBar = null;
    protected TimeWindow timeWindow = null;
    /**
     * Set by applySettings; until then refresh returns at once.
     */
    protected boolean dataLoaded = false;
    private com.brabeza.ColumnLookup columnLookup = null;
    /**
     * Decided once in buildLayout and read by refresh, notifyChanged, scrollToEntry and
     * applySettings.
     */
    private boolean showTimeline = false;
    private String searchText;
	private MouseHandler mouseHandler;
	/**
	 * Makes loadColumns run its rebuild only once per instance.
	 */
	private boolean columnsLoaded = false;
	
	public static boolean debugMode=false;
	public static boolean verboseFlag, enabledFlag, refresh, flag;

    @Override
    public int getViewId() {
    	return 0;
    }

	/**
	 * Uses a new GregorianCalendar, which holds the current date and time.
	 */
	public Bootstrap(com.brabeza.ColumnLookup columnLookup) {
		this(new GregorianCalendar(), columnLookup);
	}
	
	public Bootstrap(GregorianCalendar calendar, com.brabeza.ColumnLookup columnLookup) {
		this.filterToolBar = new FilterToolBar(ConfigUtil.getLocalizedString(strings[3]), this, tableModel);
		this.calendar = calendar;
		this.columnLookup = columnLookup;
		buildLayout();
	}

	/**
	 * mouseHandler is created in buildTable during construction, so it exists by the time this is
	 * called.
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
		mouseHandler.setSearchText(searchText);
	}

	/**
	 * Without a timeline, only the table scroll pane is kept, with both scroll bars always shown.
	 * With a timeline, the table and the row table sit side by side in a split pane.
	 */
	public void buildLayout() {
        boolean debug=debugMode;
        buildTable();
        scrollPane = new JScrollPane(table);
        scrollPane.addComponentListener(this);
        // The table's own vertical bar is hidden because the right pane takes over that same bar
        // below.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        if (AppFrameBase.isRibbon()) {
            scrollPane.getViewport().setBackground(Color.WHITE);
            scrollPane.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
        }
        JViewport headerViewport = new HeaderViewport(this);
        headerViewport.setView(table.getTableHeader());
        scrollPane.setColumnHeader(headerViewport);
        // A null lookup counts as showing the timeline.
        this.showTimeline = this.columnLookup == null || this.columnLookup.showsTimeline();
        if (this.showTimeline) {
            rangeModel = new TimelineModel(0);
            timelineRuler = new TimelineRuler(this);
            rowTable = new RowTable(this);
            rowTable.initialize();
            // Gives the row table the main table so the two can stay row-aligned.
            rowTable.table = table;
            if (AppFrameBase.isRibbon()) {
                rowTable.setBackground(Color.WHITE);
            }
            JViewport rulerViewport = new JViewport();
            rulerViewport.setView(timelineRuler);
            JScrollPane rightScroll = new JScrollPane(getRowTable());
            scrollPane.getVerticalScrollBar().addAdjustmentListener(new ScrollSyncListener(this));
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            rightScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            rightScroll.setColumnHeader(rulerViewport);
            // Both panes use one scroll bar object, so moving either side scrolls the other by the
            // same amount.
            rightScroll.setVerticalScrollBar(scrollPane.getVerticalScrollBar());
            rightScroll.getHorizontalScrollBar().setUnitIncrement(20);
            rulerViewport.addComponentListener(this);
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, rightScroll);
            if (!AppFrameBase.isRibbon()) {
                splitPane.setBorder(BorderFactory.createEtchedBorder());
                if (debug) {
                    splitPane.setBorder(BorderFactory.createEmptyBorder());
                    rightScroll.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
                }
            } else {
                splitPane.setBorder(BorderFactory.createEmptyBorder());
                rightScroll.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
            }
            // A weight of 0.5 shares any extra width equally between the two panes when the split
            // pane is resized.
            splitPane.setResizeWeight(0.5);
            int loc = Settings.getDividerLocation().getValue();
            splitPane.setDividerLocation(loc);
            // In the normal case this returns here and keeps splitPane, skipping the
            // scroll-pane-only settings below.
            if (!debug) {
                return;
            }
        }
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        splitPane = null;
    }

	/**
	 * The model is taken from DataTable and cast to EntryTableModel, so DataTable has to supply
	 * that model type. Registering the model as a column model listener lets it see column moves
	 * and resizes.
	 */
	private void buildTable() {
		table = new DataTable();
		tableModel = (EntryTableModel) table.getModel();
		table.getColumnModel().addColumnModelListener(tableModel);
		table.setCellSelectionEnabled(true);
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(true);
        // One handler object serves mouse motion and clicks on the table and clicks on its header.
        mouseHandler = new MouseHandler(this);
        table.addMouseMotionListener(mouseHandler);
		table.addMouseListener(mouseHandler);
		header.addMouseListener(mouseHandler);
		table.addComponentListener(this);
		table.addKeyListener(this);

	}

	/**
	 * Loads the model first, then sets the timeline range and time window from the settings' start
	 * and end dates, resets the filter bar, and only last marks data as loaded.
	 */
	public void applySettings(com.brabeza.AppSettings settings) throws OutOfMemoryError, Exception {
        tableModel.load(settings, false, filterToolBar);

        if (showTimeline) {
            Date newStartDate = settings.getStartDate();
            Date newEndDate = settings.getEndDate();
            rangeModel.setRange(newStartDate, newEndDate);
            timeWindow = new TimeWindow(settings.getStartDate(), settings.getEndDate());
        }
        filterToolBar.reset();
        dataLoaded = true;
    }

	/**
	 * Rebuilds the columns from the lookup. With no lookup it does nothing, and after the first
	 * call later calls return without clearing or adding anything.
	 */
	public void loadColumns() {
		boolean debug=debugMode;
		if (null==columnLookup) {
			return;
		}
		if(!columnsLoaded) {
			columnsLoaded = true;
		} else {
			return;
		}
		table.clearColumns();
		LinkedList<com.brabeza.Column> allPossible = columnLookup.getColumns();
		for (com.brabeza.Column column : allPossible) {
			int columnId = column.getId();
			// Columns with id -1 or that ClipboardUtil does not pass are logged and skipped.
			if (columnId==-1 || !ClipboardUtil.isNotExcluded(columnId)) {
				LogUtil.warning(strings[4]+column.getName());
				if(debug)
					return;
				continue;
			}
			table.addColumn2(column);
			if(debug) {
				LogUtil.warning(strings[4]+column.getName());
				return;
			}
		}
	}

	@Override
	public int getZoomLevel() {
		return rangeModel.getLevel();
	}

	/**
	 * Records, for each view position, the model index shown there and its width, as two parallel
	 * lists. For example, view order [model 2, model 0] with widths 80 and 120 stores order [2, 0]
	 * and widths [80, 120]. restoreColumnWidths reads these lists back.
	 */
	public void saveColumnLayout(boolean resetOrder) {
		boolean debug=debugMode;
		// Clearing the layout state flag is skipped when the application is read-only.
		if (!AppFrameBase.isReadOnly()&&resetOrder) {
			Settings.getColumnLayoutState().setValue(false);
		}
		int count = table.getColumnCount();
		// With no columns, nothing is written and the earlier saved lists stay.
		if(count>0) {
			ArrayList<Integer> order = new ArrayList<Integer>();
			ArrayList<Integer> widths = new ArrayList<Integer>();
			TableColumnModel tcm = table.getColumnModel();
			for(int i=0;i<count;i++) {
				int modelIndex = table.convertColumnIndexToModel(i);
				int width = tcm.getColumn(i).getWidth();
				order.add(Integer.valueOf(modelIndex));
				widths.add(Integer.valueOf(width));
				if(debug) {
					Settings.getColumnWidths().setValues(widths);
					return;
				}
			}
			Settings.getColumnOrder().setValues(order);
			Settings.getColumnWidths().setValues(widths);
		}
	}
	
	public javax.swing.JTable getTable2() {
		return table;
	}

	@Override
	public JComponent getComponent() {
		// Returns the split pane when the timeline layout was built, otherwise the bare table
		// scroll pane.
		return (null!=splitPane)?splitPane:scrollPane;
	}
	
	public TimelineRuler getTimelineRuler() {
		return timelineRuler;
	}

	public RowTable getRowTable() {
		return rowTable;
	}
	
	public TimelineModel getRangeModel() {
		return rangeModel;
	}
	
	/**
	 * Returns at once before data is loaded. Otherwise it wraps the work in beginBusy and endBusy,
	 * revalidates the table and, with a timeline, refreshes the ruler, resets the range to the
	 * time window and refreshes the row table, first marking rows changed when updateRows is true.
	 */
	public void refresh(boolean updateRows) {
		if (!dataLoaded) {
			return;
		}
		AppFrameBase.beginBusy();
		// With no window from the settings or the filter yet, the window defaults to the DateRange
		// start and end.
		if (null == timeWindow) {
			timeWindow = new TimeWindow(DateRange.getStart(), DateRange.getEnd());
		}
		table.revalidate();
		if (showTimeline) {
			timelineRuler.refresh();
			rangeModel.setRange(timeWindow.getStartDate(), timeWindow.getEndDate());
			if (rowTable != null) {
				if (updateRows) {
					rowTable.setRowsChanged(true);
				}
				rowTable.refresh();
			}
		}
		AppFrameBase.endBusy(true);

	}

	protected void increaseZoomLevel() {
		rangeModel.increase();
	}

	protected void decreaseZoomLevel() {
		rangeModel.decrease();
	}
	
	@Override
	public void setZoomLevel(int duration) {
		rangeModel.setDuration(duration);
	}

	/**
	 * Zoom levels are held between 0 and 4 here: reducing at 0 or enlarging at 4 changes nothing.
	 * Each step that does change the level refreshes with updateRows true.
	 */
	@Override
	public void zoomBy(boolean reduce) {

		int current = getZoomLevel();

		if (reduce) {
			if (current == 0) {
				return;
			}
			decreaseZoomLevel();
			if (!debugMode) {
				refresh(true);
				return;
			}
		}
		if (current == 4) {
			return;
		}
		increaseZoomLevel();
		
		refresh(true);
	}

	/**
	 * Clears the model's time filter before the table re-applies the filter bar, then fires a
	 * change for the whole table, recomputes the time window from the filter and refreshes with
	 * row updates.
	 */
	@Override
	public void updateFilter(boolean refreshTable, FilterToolBar data) {
        if (table.getEntryModel().getTimeFilter() != null) {
            table.getEntryModel().getTimeFilter().clear();
        }
        this.table.refresh(refreshTable, data);
        this.table.tableChanged(new TableModelEvent(this.tableModel));
        updateTimeWindow();
        this.refresh(true);
    }
    
    /**
     * Keeps the previous time window unless the table, its model, the time filter and the filter's
     * start date are all present.
     */
    private void updateTimeWindow() {
        if ((table == null) || (table.getEntryModel() == null) || (table.getEntryModel().getTimeFilter() == null) || (table.getEntryModel().getTimeFilter().getStartDate() == null) || (table.getEntryModel().getTimeFilter().getStartDate() == null)) {
            return;
        }
        Date startDate = table.getEntryModel().getTimeFilter().getStartDate();
        Date endDate = table.getEntryModel().getTimeFilter().getEndDate();
        if (startDate == null) {
            startDate = new Date();
        }
        if (endDate == null) {
            endDate = new Date();
        }
        timeWindow = new TimeWindow(startDate, endDate);
    }

	@Override
	public void selectAll() {
		table.selectAll();
	}

	@Override
	public void copySelection() {
		copyTable(table);
	}
	
	/**
	 * Copies the selected cells as tab-separated text, one newline-terminated line per row, onto
	 * the system clipboard. Values come from the model by model column index, and dates are
	 * formatted with the configured date pattern.
	 */
	public static void copyTable(DataTable table) {
		
		boolean debug = debugMode;
		EntryTableModel model = table.getEntryModel();
		StringBuffer text = new StringBuffer();
		int columnCount = table.getSelectedColumnCount();
		int rowCount = table.getSelectedRowCount();
		// An empty selection is reported through LogUtil and nothing is copied.
		if (rowCount == 0 || columnCount == 0) {
			LogUtil.reportError(20, strings[2]);
			return;
			
		}

		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		// Only a contiguous block is accepted: the selected rows must span exactly rowCount
		// indices, and the same holds for columns. Rows {2,3,4} pass (4-2 = 3-1), but rows {2,4}
		// fail (4-2 = 2, not 1), so an error is reported.
		if (!((rowCount - 1 == (rows[rows.length - 1] - rows[0])) && (rowCount == rows.length) && (columnCount - 1 == (cols[cols.length - 1] - cols[0])) && (columnCount == cols.length))) {
			LogUtil.reportError(20, strings[0]);
			return;
			
		}	
		
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {

				int column=table.convertColumnIndexToModel(cols[j]);                             

				Object value = model.getValueAt(rows[i],column);
				// The second view column is indented by its outline level
				if (1 == cols[j]) {
					// The indent comes from model column 8 of the underlying data row. A level of
					// n adds n-1 copies of the prefix, so levels 0 and 1 add none.
					Integer indentObj=(Integer) 
							model.cellValue(
									model.rowAt(rows[i]), 
									8);
					int indent= 0;
					
					if (indentObj!=null)
						indent=indentObj.intValue();
					for (int k=1;k<indent;k++) {
						text.append(strings[1]);
						if (debug)
							break;
					}					
				} else if (value instanceof java.util.Date) {
					String format = Settings.getDateFormat().getValue();
					SimpleDateFormat prettyDateFormat = new SimpleDateFormat(format);
					value = prettyDateFormat.format(((java.util.Date)value));
				}
                // Null cells become empty text, so the tab separators still line up.
                if (value == null) {
                    text.append("");
                    if (debug) {
                        text.append(value);
                    }
                } else {
                    text.append(value);
                }
				if (j < columnCount - 1)
					text.append("\t");
				if (debug)
					break;
			}
			text.append("\n");
			if (debug)
				break;
		}
		StringSelection selection = new StringSelection(text.toString());
		// The selection object is passed as both contents and owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * The table, the scroll pane and the ruler viewport all report here. Once the frame is loaded,
	 * each resize saves the window size and, unless the column layout state is enabled, the
	 * current column order and widths.
	 */
	@Override
	public void componentResized(ComponentEvent ce) {
		if(AppFrameBase.instance.isLoaded()) {
			AppFrameBase.instance.saveWindowSize();
			if(!Settings.getColumnLayoutState().isEnabled())
				saveColumnLayout(false);
		}
	}

	@Override
	public void componentHidden(ComponentEvent ce) {
	}

	@Override
	public void componentMoved(ComponentEvent ce) {
		if(AppFrameBase.instance.isLoaded())
			AppFrameBase.instance.saveWindowLocation();
	}

	@Override
	public void componentShown(ComponentEvent ce) {	
	}

	/**
	 * Opens the output through ExportStreams and returns when that yields null. Type 0 writes the
	 * full report and type 1 the simple report. Any other type logs an error and returns before
	 * the close below.
	 */
	@Override
	public void export(int exportType) {
		boolean debug=debugMode;
		FileOutputStream output = ExportStreams.open(exportType);
		if(null==output)
			return;
		switch(exportType) {
			case 0: {
				writeFullReport(output, table);
				if(debug) {
					writeSimpleReport(output, table);
					LogUtil.error(ConfigUtil.getLocalizedString(strings[12]));
					return;
				}
				break;
			}
			case 1: {
				writeSimpleReport(output, table);
				if(debug) {
					LogUtil.error(ConfigUtil.getLocalizedString(strings[12]));
					return;
				}
				break;
			}
			default: {
				LogUtil.error(ConfigUtil.getLocalizedString(strings[12]));
			    return;
			}
		}

		try {
			output.close();
		} catch (IOException e) {
			LogUtil.error(ConfigUtil.getLocalizedString(strings[13])+e.toString());
		}
	}
	
	/**
	 * Writes an opening line, a header line built from each column's name between fixed prefix and
	 * suffix strings, one line per visible row wrapped in fixed row markers, and a closing line.
	 * It then closes the print stream, which also closes the file stream it wraps.
	 */
	private void writeFullReport(FileOutputStream output, DataTable table) {
		boolean debug=debugMode;
		EntryTableModel model = table.getEntryModel();
		PrintStream outputStream = new PrintStream(output);
		outputStream.println(strings[20]);
		StringBuffer headers = new StringBuffer();
		for (int i = 0; i < table.getColumnCount(); i++) {
			int column = table.convertColumnIndexToModel(i);
			com.brabeza.Column c = findColumn(column);
			headers.append(strings[14]).append(c.getName()).append(strings[17]);
			if(debug)
				break;
		}
		outputStream.println(headers);
		for (int row = 0; row < table.getRowCount(); row++) {
			int dataRow = model.rowAt(row);
			// The outline level comes from model column 8, minus one, so top-level rows get no
			// indent.
			int indent = (Integer) model.cellValue(dataRow, 8) - 1;
			// Model column 7 having text marks the row as annotated, which is passed to the markup
			// for every cell in the row.
			boolean annotated=model.hasText(dataRow, 7);
			outputStream.print(strings[19]);
			if (debug)
				return;
			for (int i = 0; i < table.getColumnCount(); i++) {
				int column = table.convertColumnIndexToModel(i);
				Object cellVal = table.getValueAt(row, i);
				String strVal;
				// Null or empty cells are written as a fixed placeholder, and double quotes inside
				// values become single quotes.
				if (cellVal == null) {
					strVal = strings[15];
				} else {
					strVal = cellVal.toString();
					if (strVal.length() == 0) {
						strVal = strings[15];
						if (debug)
							strVal = strVal.replace('"', '\'');
						
					} else {
						strVal = strVal.replace('"', '\'');
					}
				}
				String cellText = formatCell(column, indent, cellVal, strVal, 0);
				int importance;
				com.brabeza.Column columnObj=findColumn(column);
				// Maps column importance to 1 for High, 2 for Normal and 3 for any other value,
				// for TagFormatter.
				switch (columnObj.getImportance()) {
                    case High:
                        importance=1;
                        break;
                    case Normal:
                        importance=2;
                        break;
                    default:
                        importance=3;
                        break;
                }
				cellText=TagFormatter.buildMarkup(cellText, annotated, importance);
				outputStream.print(cellText);
				if (debug)
					break;
			}
			outputStream.print(strings[18]);
			outputStream.println("");
			if (debug)
				break;
		}
		outputStream.println(strings[16]);
		outputStream.close();
	}

	/**
	 * Writes a header line of the column names and then one line per visible row, formatting each
	 * cell with export type 1. The print stream is closed at the end.
	 */
	private void writeSimpleReport(FileOutputStream output, DataTable table) {
		boolean debug=debugMode;
		EntryTableModel model = table.getEntryModel();
		PrintStream outputStream = new PrintStream(output);
		StringBuffer headers = new StringBuffer();
		for (int i = 0; i < table.getColumnCount(); i++) {
			int column = table.convertColumnIndexToModel(i);
			headers.append("");
			headers.append(findColumn(column).getName());
			headers.append("");
			headers.append("");
			if(debug)
				break;
		}
		outputStream.println(headers.toString());
		
		for (int row = 0; row < table.getRowCount(); row++) {
			int dataRow = model.rowAt(row);
			int indent = (Integer) model.cellValue(dataRow, 8) - 1;
			if (debug){
			
				return;
			}

			for (int i = 0; i < table.getColumnCount(); i++) {
				
				int column = table.convertColumnIndexToModel(i);
				Object cellVal = table.getValueAt(row, i);
				String strVal=null;
				if (cellVal == null) {
					strVal = "";
					if (debug)
						strVal = (cellVal).toString().replace('"', '\'');
					
				} else {
					// Double quotes in values become single quotes, as in the full report.
					strVal = (cellVal).toString().replace('"', '\'');
				}
				
			String cellText = formatCell(column, indent, cellVal, strVal, 1);
			outputStream.print("" + cellText + "");
			if (i < table.getColumnCount() - 1)
				outputStream.print("");
			if (debug)
				break;
			}
			outputStream.println("");
			if (debug)
				break;
		}
		outputStream.close();
	}

	/**
	 * Picks the indent unit and the empty-date text by export type: type 0 uses fixed strings from
	 * the table, and other types use strings[21] and a single space. The column's value type,
	 * looked up by model index, then chooses the format.
	 */
	private static String formatCell(int column, int indent, Object cellVal, String strVal, int exportType) {
		boolean debug=debugMode;
		
		String indentStr;
		String spacer;
		
		switch (exportType) {
		case 0:
			indentStr=strings[22];
			spacer=strings[15];
			if(debug) {
				indentStr=strings[21];
				spacer=" ";
			}
			break;
		default:
			indentStr=strings[21];
			spacer=" ";
			break;
		}
		
		com.brabeza.ColumnType type = com.brabeza.ColumnType.forIndex(column);
		switch (type.getValueType()) {
		// Name cells get one indent unit per level. For example, indent 2 in the simple export
		// yields two strings[21] units before the name.
		case NAME:
			StringBuffer spacerBuf = new StringBuffer();
			for (int i=0;i<indent;i++) {
				spacerBuf.append(indentStr);
				if(debug)
					break;
			}
			strVal = spacerBuf.toString() + strVal;
			if (!debug)
				return strVal;
		case DATETIME:
			String format = Settings.getDateFormat().getValue();
			SimpleDateFormat prettyDateFormat = new SimpleDateFormat(format);
			// Date cells are formatted from the raw cell value with the configured pattern, and a
			// null becomes the spacer text.
			strVal = cellVal==null ? spacer : prettyDateFormat.format(cellVal);
			return strVal;
		default:
			return strVal;
		}
	}

	@Override
	public FilterToolBar getFilterToolBar() {
		return this.filterToolBar;
	}

	/**
	 * Each navigation call changes the model's current row first, then schedules the delayed
	 * selection so the table follows it.
	 */
	@Override
	public void setCurrentIndex(int index) {
		tableModel.setCurrentIndex(index);
		scheduleUpdate();
	}

	@Override
	public void setCurrent(Object entry) {
		tableModel.setCurrent(entry);
		scheduleUpdate();
	}

	@Override
	public int getCurrentIndex() {
		return tableModel.getCurrentIndex();
	}

	@Override
	public com.brabeza.DataRow getCurrent() {
		return tableModel.getCurrent();
	}

	@Override
	public com.brabeza.DataRow previous() {
		com.brabeza.DataRow dataRow = tableModel.previous();
		scheduleUpdate();
		return dataRow;
	}

	@Override
	public com.brabeza.DataRow next() {
		com.brabeza.DataRow dataRow = tableModel.next();
		scheduleUpdate();
		return dataRow;
	}

	@Override
	public boolean canNavigate() {
		return true;
	}
    
	// the table selects the current row, as the other pages do while they share one selection
	public void syncSelection() {
		scheduleUpdate();
	}

	public void setSyncSelection(boolean sync) {
		if (!sync) {
			table.clearSelection();
		}
	}

    /**
     * Reads the model's selected view row now and hands it to a RowSelectionTask scheduled on the
     * shared application timer 100 ms later.
     */
    private void scheduleUpdate() {
		int selectedRow = tableModel.selectedViewRow();
		AppFrameBase.timer.schedule(new RowSelectionTask(this, selectedRow), 100);
	}

	/**
	 * Finds the entry's index by key before re-running the filter, then selects that row in the
	 * view column that shows model column 1. It sets the entry as current and notifies the frame's
	 * listeners.
	 */
	@Override
	public void selectEntry(com.brabeza.DataRow entry) {
		int indexOfEntryInViewFormat = tableModel.indexOfKey(entry.getKey());
		updateFilter(false, filterToolBar);
		table.changeSelection(tableModel.viewToModelRow(indexOfEntryInViewFormat), table.convertColumnIndexToView(1), false, false);
		tableModel.setCurrent(entry);
		AppFrameBase.notifyListeners(this);
	}

	@Override
	public EntryTableModel getModel() {
		return tableModel;
	}

	@Override
	public DataTable getTable() {
		return table;
	}
	
	/**
	 * The index is read after setCurrent so the deferred action receives the new current position.
	 */
	@Override
	public void showDetails(com.brabeza.DataRow entry) {
		setCurrent(entry);
		int index = getCurrentIndex();
		AppFrameBase.showView(5, new DeferredAction(this, index));
	}

    /**
     * Rebuilds the shared popup menu on each request unless it is already visible. The menu offers
     * column insert and remove, filter actions for supported column types, the frame's view menu
     * when there is a bottom area, and an annotation action for the clicked row. Every path
     * returns true.
     */
    @Override
    public boolean showContextMenu(MouseEvent e) {
        lastClickPoint = e.getPoint();
        int col = table.columnAtPoint(lastClickPoint);
        if ((col < 0) || (col > table.getColumnCount())) {
            return true;
        }
        int columnId = table.convertColumnIndexToModel(col);
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
        }
        if (popupMenu.isVisible()) {
            return true;
        }
        popupMenu.removeAll();
        insertColumnAction = new InsertColumnAction(this, ConfigUtil.getLocalizedString(strings[9]), col);
        popupMenu.add(insertColumnAction);
        removeColumnAction = new RemoveColumnAction(this, ConfigUtil.getLocalizedString(strings[8]), columnId);
        popupMenu.add(removeColumnAction);
        if (FilterDialog.isSupportedType(columnId)) {
            popupMenu.addSeparator();
            FilterHandler filters = FilterDialog.getHandler();
            EditFilterAction menuAction = new EditFilterAction(this, ConfigUtil.getLocalizedString(strings[7]), columnId, filters);
            editMenuItem = new JMenuItem(menuAction);
            popupMenu.add(editMenuItem);
            // The remove-filter item appears only when this column has a filter, and the clear
            // item only when any filter exists.
            if (filters.getFilter(columnId) != null) {
                RemoveFilterAction removeAction = new RemoveFilterAction(this, ConfigUtil.getLocalizedString(strings[6]), filters, columnId);
                removeMenuItem = new JMenuItem(removeAction);
                popupMenu.add(removeMenuItem);
            }
            if (filters.size() > 0) {
                ClearFiltersAction clearAction = new ClearFiltersAction(this, ConfigUtil.getLocalizedString(strings[11]), filters);
                clearMenuItem = new JMenuItem(clearAction);
                popupMenu.add(clearMenuItem);
            }
        }
        if (AppFrameBase.hasBottom()) {
            popupMenu.addSeparator();
            try {
                viewMenu = AppFrameBase.getMenus().getViewMenu();
            } catch (NullPointerException ex) {
                LogUtil.error(ex.getMessage());
                ex.printStackTrace();
            }
            popupMenu.add(viewMenu);
        }
        int selectedRow = tableModel.rowAt(getTable().rowAtPoint(lastClickPoint));
        com.brabeza.DataRow selectedEntry = tableModel.entryAt(selectedRow);
        Vector<Annotation> entryNotes = null;
        if (selectedEntry != null) {
            int rowId = selectedEntry.getId().intValue();
            entryNotes = AnnotationsUtils.getAnnotations(rowId);
        }
        // Only the first annotation is passed on. The menu label differs depending on whether the
        // row already has one.
        Annotation firstNote = (entryNotes != null) && (entryNotes.size() > 0) ? entryNotes.get(0) : null;
        String text = null;
        if (firstNote == null) {
            text = ConfigUtil.getLocalizedString(strings[10]);
        } else {
            text = ConfigUtil.getLocalizedString(strings[5]);
        }
        ShadowAnnotationAction action = new ShadowAnnotationAction(this, text, selectedEntry, firstNote);
        popupMenu.addSeparator();
        popupMenu.add(action);
        popupMenu.show((Component) e.getSource(), lastClickPoint.x, lastClickPoint.y);
        return true;
    }

    @Override
    public boolean handleMouseDrag(MouseEvent e) {
		return false;
	}

	@Override
	public boolean handleMouseRelease(MouseEvent e) {
		return false;
	}

	/**
	 * A TableModelEvent built with only the source reports that all rows may have changed. The
	 * timeline rows are then refreshed too when they exist.
	 */
	private void notifyChanged() {
			table.tableChanged(new TableModelEvent(tableModel));
			if( showTimeline&&rowTable!=null) {
				refresh(true);
			}
	}

	public void reload() {
		tableModel.reload();
		table.revalidate();
		refresh(true);
	}
	
	public void reloadFull() {
		tableModel.reloadFull();
		table.revalidate();
		refresh(true);
	}
	
	/**
	 * Acts only when exactly one row is selected. Enter copies the selected cell when the option
	 * is on and is consumed either way; '+' and '-' try to expand or collapse the row.
	 */
	@Override
	public void keyPressed(KeyEvent ke) {
		boolean debug=debugMode;
		int selectedRows=getTable2().getSelectedRowCount();
		if(selectedRows!=1)
			return;
		int selectedRow = tableModel.rowAt(getTable2().getSelectedRow());
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			if(AppFrameBase.isOptionOn()) {
				int modelColumn = table.convertColumnIndexToModel(getTable2().getSelectedColumn());
				CellActions.copyCellValue(tableModel, selectedRow, modelColumn, this, searchText);
			}
			ke.consume();
			if(!debug)
				return;
		}
		if (ke.getKeyChar() == '+') {
			toggleExpand(selectedRow, true, ke);
			if (!debug)
				return;
		}

		if (ke.getKeyChar() == '-') {
			toggleExpand(selectedRow, false, ke);
		}
	}

	/**
	 * Acts only when the row is hidden, its enabled state equals the requested state and
	 * CellActions accepts the click on the selected cell. Only then is the entry selected and the
	 * key consumed.
	 */
	private void toggleExpand(int rowIndex,boolean expandedState, KeyEvent ke) {
		if(tableModel.isRowHidden(rowIndex)&&(tableModel.isRowEnabled(rowIndex)==expandedState)&&CellActions.handleCellClick(tableModel, table, getTable2().getSelectedRow(), getTable2().getSelectedColumn())) {
			selectEntry(tableModel.entryAt(rowIndex));
			ke.consume();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {	
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Does nothing without a timeline. For a selection it scrolls so the entry sits near the
	 * middle: a 400-pixel view with 20-pixel rows shows 20 rows, so entry 35 puts row 25 at the
	 * top. A selection task for the model row follows 99 ms later.
	 */
	@Override
	public void scrollToEntry(Integer entryId, boolean isSelection) {
		if (showTimeline) {
			rowTable.highlightEntry(entryId);
			if (isSelection) {
				double height = table.getVisibleRect().getHeight();
				double rowHeight = table.getRowHeight();
				double rows = height / rowHeight;
				int index = tableModel.indexOfKey(entryId);
				int modelIndex = tableModel.viewToModelRow(index);
				int position = (int) (index - (rows / 2));
				int topRow = Math.max(position, 0);
				Rectangle cellRect = table.getCellRect(topRow, 0, true);
				cellRect.setSize(0, (int) height);
				table.scrollRectToVisible(cellRect);
				AppFrameBase.timer.schedule(new RowSelectionTask(this, modelIndex), 99);				
			}
		}
	}

	public String getTitle() {
		return columnLookup.getName();
	}
	
	@Override
	public com.brabeza.ColumnLookup getColumnLookup() {
		return columnLookup;
	}

	public boolean hasTimeline() {
		return showTimeline;
	}
	
	/**
	 * Reads the saved order and width lists in parallel, so widths needs at least as many items as
	 * order. Columns are appended in saved view order with their saved widths.
	 */
	private void restoreColumnWidths() {
		boolean debug=debugMode;
		java.util.List<Integer> order = Settings.getColumnOrder().getValues();
		java.util.List<Integer> widths = Settings.getColumnWidths().getValues();
		for(int i=0;i<order.size();i++) {
			int modelIndex = order.get(i).intValue();
			int width = widths.get(i).intValue();
			com.brabeza.Column column = tableModel.getColumn(modelIndex);
			column.setWidth(width);
			table.addColumn2(column);
			if(debug)
				break;
		}
	}

	/**
	 * Clears the columns and restores the saved layout. Only when nothing was restored does it
	 * fall back to the lookup's columns, and then it loads data through applySettings.
	 */
	@Override
	public void update(com.brabeza.AppSettings settings) throws OutOfMemoryError, Exception {
		table.clearColumns();
		restoreColumnWidths();
		if (0 == table.getColumnCount()) {
			loadColumns();
		}
		applySettings(settings);
	}

	/**
	 * Prefers the lookup's column and falls back to the model's column for the same model index.
	 */
	private com.brabeza.Column findColumn(int column) {
		com.brabeza.Column columnObj = columnLookup.getColumn(column);
		if (columnObj==null) 
			columnObj = tableModel.getColumn(column);
		return columnObj;
	}

	// Accessors used by the helper classes of this panel
	static com.brabeza.ColumnLookup columnLookupOf(Bootstrap view) {
		return view.columnLookup;
	}

	static com.brabeza.Column columnOf(Bootstrap view, int column) {
		return view.findColumn(column);
	}

	static void fireChanged(Bootstrap view) {
		view.notifyChanged();
	}

	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Stored strings are masked; every char is XORed with a repeating five-value mask
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so character i uses the value for i % 5.
			// Applying decode twice returns the input, since XOR with the same value undoes
			// itself.
			switch (i % 5) {
			case 0:
				mask = 14;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 20;
				break;
			default:
				mask = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
    
}
