/*
 * A JTable that owns its own EntryTableModel, builds its columns by hand from Column descriptors,
 * and shows, hides or highlights rows according to the state of a FilterToolBar. Automatic column
 * creation is off, so columns exist only after addColumn2 calls, and every cell is drawn by the
 * single ValueCellRenderer made in initialize. refreshRows picks one of three filtering modes
 * (explicit row ids, free-text search, or per-value filter matching) and writes the outcome into
 * the model as row flags and colors. While it runs, the filter bar is disabled and the application
 * marked busy; both are restored at the end of a normal pass, or in reportError when an exception
 * is caught.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Alignment;
import com.brabeza.AppSettings;
import com.brabeza.Column;
import com.brabeza.DataRow;

public class DataTable extends JTable {
	/**
	 * Created in initialize and shared with the renderer, so both always see the same entries;
	 * getEntryModel hands it out.
	 */
	private EntryTableModel model = null;
	private ValueCellRenderer renderer = null;
	/**
	 * Icon index for column headers; zero selects the application's standard header renderer in
	 * addColumn2.
	 */
	private int headerIndex = 0;
	/**
	 * Name of the column whose id is 1; stays empty until such a column is added.
	 */
	private String identifierColumn = "";
	/**
	 * Prefixes for logged errors: index 1 is used for IllegalArgumentException, index 0 for any
	 * other exception caught in refreshRows.
	 */
	private static final String[] strings = {
		decodeString("".toCharArray()),
		decodeString("".toCharArray())
	};
	
	public DataTable() {
		super();
		initialize(0);
	} 
	
	public DataTable(int iconIndex) {
		super();
		initialize(iconIndex);
	}
	
	private void initialize(int iconIndex) {
		model = new EntryTableModel(); 
		// Must come before setModel, otherwise setModel would build columns from the model and
		// addColumn2 would add duplicates.
		setAutoCreateColumnsFromModel(false); 
		setModel(model);
		setRowHeight(19);
		setGridColor(ClipboardUtil.defaultBackground);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// always a value cell renderer
		renderer = new ValueCellRenderer(model);
		getTableHeader().setReorderingAllowed(false);
		headerIndex = iconIndex;
	}
  
	public EntryTableModel getEntryModel() {
		return model;
	}

	/**
	 * Columns rejected by ClipboardUtil.isNotExcluded are skipped. Otherwise the column id becomes
	 * the model index and the descriptor's width the initial width. Because the renderer is
	 * shared, setting its alignment here changes the alignment of every column, so the column
	 * added last decides.
	 */
	public void addColumn2(Column column) {
		boolean debugMode = Bootstrap.verboseFlag;
		if (ClipboardUtil.isNotExcluded(column.getId()) == false) {
			return;
		}
		ValueCellRenderer rend = renderer;
		TableColumn tableColumn = new TableColumn(column.getId(), column.getWidth());
		tableColumn.setCellRenderer(rend);
		
		// set the column alignment
		int jvxAlignment;
		Alignment alignment = column.getAlignment();
		switch (alignment) {
		case LEFT: jvxAlignment = SwingConstants.LEFT;
			if (!debugMode) {
				break;
			}
		case CENTER: jvxAlignment = SwingConstants.CENTER;
			if (!debugMode) {
				break;
			}
		default: jvxAlignment = SwingConstants.RIGHT;
		}
		rend.setHorizontalAlignment(jvxAlignment);

		// add header renderer with optional icon index or the standard one if no icon
		if (190 == column.getId()) {
			getTableHeader().setDefaultRenderer(new DataTableHeaderRenderer(this));
		}
		else if (headerIndex > 0) {
			tableColumn.setHeaderRenderer(AppFrameBase.instance.createTableRenderer(headerIndex));
			if (debugMode) {
				tableColumn.setHeaderRenderer(AppFrameBase.instance.getTableRenderer());
			}
		}
		else {
			tableColumn.setHeaderRenderer(AppFrameBase.instance.getTableRenderer());
		}
		String columnName = column.getName();
		// Using the name as identifier lets callers find the column with getColumn(name); the name
		// of column id 1 is remembered for getIdentifierColumn.
		tableColumn.setIdentifier(columnName);
		if (column.getId()==1) {
			identifierColumn = columnName;
		}
		tableColumn.setHeaderValue(columnName);
		addColumn(tableColumn);
	}
	
	@Override
	public JToolTip createToolTip() {
		WrappingToolTip tip = new WrappingToolTip();
		tip.setWrapColumns(60);
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(this);
		return tip;
	}
	
	public void refresh(boolean firstTime, FilterToolBar filterBar) {
		// Same as refreshRows without the search override.
		refreshRows(firstTime, filterBar, false);
	}
	
	/**
	 * Runs the filter over every row and sets its visibility flags
	 * and highlight color.
	 * @param firstTime				resets the model's row flags first
	 * @param filterBar				toolbar of filter UI behaviors
	 * @param searchOverride		ignores whether or not searches are enabled
	 */
	public void refreshRows(boolean firstTime, FilterToolBar filterBar, boolean searchOverride) {
		boolean debugMode = Bootstrap.verboseFlag;
		AppFrameBase.beginBusy();
		filterBar.setEnabled(false);
		AppSettings doc = AppFrameBase.getDocument();
		// Tight-pack mode keeps all rows shown and only colors matches; exact match is on when the
		// bar is not valid or the filter dialog's handler holds any entries.
		boolean includeTightPack = filterBar.isFixed();
		boolean includeExactMatch = !filterBar.isValid() || FilterDialog.getHandler().size() > 0;
		try {		
			if ( firstTime == true ) {
				model.clearSelection();
			}
			ValueSet result = filterBar.getState();
			boolean searchPossible = Settings.getSearchEnabled().isEnabled();
			// Index mode: a row is visible exactly when its entry id is in the result's index
			// list, and any highlight is cleared.
			if ( result.hasIndices() && searchPossible==true ) {
				for(int i=0; i<model.entryCount(); i++) {
					DataRow entry = model.entryAt(i);
					int row = entry.getId();
					boolean visibility = false;
					LinkedList<Integer> list = result.getIndices();
					visibility = list.contains(row);
					model.setCellFlags(entry.getId(), visibility, true);
					model.setColor(entry.getId(), null);
					if (debugMode) {
						break;	
					}
				}
			}
			else if ((searchOverride || searchPossible==true) && result.hasSearchText()) {
				// Search mode runs only for text the document accepts as searchable; otherwise no
				// row flags change.
				String search = result.getText();
				if ( search!=null && search.length() > 0 && doc.isSearchable(search) ) {
					for(int i=0; i<model.entryCount(); i++) {
						DataRow entry = model.entryAt(i);
						model.setCellFlags(entry.getId(), AppFrameBase.getDocument().matchesSearch(entry, search), true);
						model.setColor(entry.getId(), null);
						if (debugMode) {
							break;	
						}
					}
				}
			}
			else {
				// Value mode only touches rows for which isRowEnabled returns false. A
				// non-expandable entry must match each searchable value (the loop stops at the
				// first miss) and then pass the filter dialog's handler; an expandable entry is
				// hidden unless the bar is updating.
				ArrayList values = filterBar.getValues();
				boolean empty = FilterToolBar.isUpdating(filterBar);
				for(int i=0; i<model.entryCount(); i++) {
					if (model.isRowEnabled(i)==false) {
						boolean visibility = true;
						DataRow entry = model.entryAt(i);
						if (entry.isExpandable() == false) {
							Iterator it = values.iterator();
							while( it.hasNext() ) {
								String item = (String) it.next();
								if ( doc.isSearchable(item) ) {
									if (includeTightPack) {
										visibility = doc.matchesFilter(entry, item);
									}
									else if (includeExactMatch) {
										visibility = doc.matchesFilter(entry, item);
									}
									else {
										visibility = doc.matchesFilter(entry, item);
									}
								}
								if (!visibility || debugMode) {
									break;
								}
							}
							visibility = visibility && FilterDialog.getHandler().test(entry);
						}
						else if (empty == false) {
							visibility = false;
						}
						// Example: with tight pack on and the bar not updating, a matching row
						// gets flags (true, true) and yellow, and a non-matching row gets (true,
						// true) with no color; in every other case the computed visibility is
						// written and the color cleared.
						if (empty || includeTightPack==false) {
							model.setCellFlags(entry.getId(), visibility, includeExactMatch);
							model.setColor(entry.getId(), null);
							if (debugMode) {
								model.setCellFlags(entry.getId(), true, true);
							}
						}
						else {
							model.setCellFlags(entry.getId(), true, true);
							
							// keep the row shown and highlight it when it matches
							if (visibility == true) {
								model.setColor(entry.getId(), Color.YELLOW);
								if (debugMode) {
									model.setColor(entry.getId(), null);
								}
							}
							else {
								model.setColor(entry.getId(), null);							
							}
						}
					}
					if (debugMode) {
						break;
					}
				}
			}
		}
		catch(IllegalArgumentException ex) {
			reportError(strings[1], ex, filterBar);
			return;
		}
		catch(Exception ex) {
			reportError(strings[0], ex, filterBar);
			return;
		}
		// Reached only when no exception was caught; failures restore the bar and busy state in
		// reportError instead.
		filterBar.setEnabled(true);
		AppFrameBase.endBusyOnce();
	}
	
	private void reportError(String message, Exception ex, FilterToolBar filterBar) {
		// Re-enables the bar and ends the busy state before logging, so the UI is usable even
		// though the refresh stopped partway.
		filterBar.setEnabled(true);
		AppFrameBase.endBusy(true);
		ex.printStackTrace();
		LogUtil.error(message + ex.getMessage());
	}

	public void clearColumns() {
		boolean debugMode = Bootstrap.verboseFlag;
		// The local name hides the field of the same name; this is the column model, not the entry
		// model.
		TableColumnModel model = getColumnModel();
		int totalColumns = model.getColumnCount();
		// Always removes index 0 and re-reads the count, because each removal shifts the remaining
		// columns down and shrinks the total.
		while (totalColumns > 0) {
			this.removeColumn(model.getColumn(0));
			totalColumns = model.getColumnCount();
			if (debugMode) {
				break;
			}
		}
	}

	// every cell uses the shared value renderer
	public TableCellRenderer getCellRenderer(int row, int column) {
		return renderer;
	}
	
	// multiplies the base row height by the application's row multiplier
	public int getRowHeight() {
		// Example: the base height of 19 set in initialize with 2 lines per row gives 38 pixels.
		return super.getRowHeight() * AppFrameBase.getLinesPerRow();
	}
	
	public String getIdentifierColumn() {
		return identifierColumn;
	}

	// restores an obfuscated string literal
	private static String decodeString(char[] chars) {
		// Each character is XORed with one of five keys chosen by its position modulo 5; applying
		// the same pass twice gives back the input, and the result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 124;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
