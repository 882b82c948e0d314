package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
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
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.CellValue;
import com.brabeza.DataRow;
import com.brabeza.Folder;

public class ResultTable extends JTable implements MouseListener, MouseMotionListener, RecordNavigator, KeyListener {

	DataSet model;
	SheetPanel owner = null;
	DefaultTableColumnModel columnModel;
	private boolean selectionEnabled = true;
	private static final String[] strings;


	static {
		String decoded[];
		String[] target = decoded = new String[4];

		int i = 0;

		String encoded = "";

		int nextState = -1;

		decoder: for (;;) {

			int state = nextState;

			String source = encoded;

			char[] chars = source.toCharArray();

			int length = chars.length;

			char[] buffer = chars;

			for (int next = 0;;) {

				int pos = next;

				if (length > 0) {
				char c = buffer[pos];

				switch (pos % 5) {

				case 0:
					c = ((char) (c ^ 0x13));
					break;

				case 1:
					c = ((char) (c ^ 0x38));
					break;

				case 2:
					c = ((char) (c ^ 0x28));
					break;

				case 3:
					c = ((char) (c ^ 0x5b));

					break;

				default:
					c = ((char) (c ^ 0x7d));
				}

				buffer[pos] = c;
				}
				next = pos + 1;

				if (length <= next) {
					String text = (new String(buffer))
							.intern();

					switch (state) {

					default:
						target[i] = text;
						target = decoded;
						i = 1;
						encoded = "";
						nextState = 0;
						continue decoder;

					case 0:
						target[i] = text;
						target = decoded;
						i = 2;
						encoded = "";
						nextState = 1;
						continue decoder;

					case 1:
						target[i] = text;
						target = decoded;
						i = 3;
						encoded = "";
						nextState = 2;
						continue decoder;

					case 2:
						target[i] = text;

						strings = decoded;
						break decoder;

					}
				}
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            SheetPanel
	 */
	public ResultTable(SheetPanel owner) {
		super();
		setupColumns();
		this.owner = owner;
	}

	/**
	 * Setup the columns for display
	 * 
	 */
	public void setupColumns() {

		// Just show the column headers
		model = new DataSet(this);
		this.setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(ClipboardUtil.defaultBackground);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

		// This renderer determines the styles for the columns
		ResultCellRenderer renderer = new ResultCellRenderer(model);

		// Create the columns
		try {

			// Get the saved columns
			ArrayList<Integer> columns = Settings.listColumnOrder().getValues();
			ArrayList<Integer> widths = Settings.listColumnWidths().getValues();

			for (int i = 0; i < columns.size(); ++i) {

				int column = columns.get(i);
				int width = widths.get(i);

				String name = ColumnId.columnNames[column];

				TableColumn tc = new TableColumn(column, width, renderer, null);
				// Set the tooltip column name
				TableCellRenderer headerRenderer = AppFrameBase.instance.getTableRenderer();
				tc.setHeaderRenderer(headerRenderer);
				tc.setHeaderValue(name);
				tc.setIdentifier(name);
				this.addColumn(tc);
			}
		} catch (Exception e) {
			LogUtil.log(strings[0] + e.getMessage(), Level.SEVERE);

			// Drop the columns added before the failure
			while (getColumnCount() > 0) {
				removeColumn(getColumnModel().getColumn(0));
			}

			// Set up the predefined default columns
			for (int i = 0; i < 3; ++i) {
				ColumnId sc = model.getColumnId(i);

				TableColumn tc = new TableColumn(sc.modelIndex, sc.width, renderer, null);
				// Set the tooltip column name
				TableCellRenderer headerRenderer = AppFrameBase.instance.getTableRenderer();
				tc.setHeaderRenderer(headerRenderer);
				tc.setHeaderValue(ColumnId.columnNames[i]);
				tc.setIdentifier(ColumnId.columnNames[i]);
				this.addColumn(tc);
			}
		}

		// Add listeners to the header
		JTableHeader th = this.getTableHeader();
		th.addMouseMotionListener(this);
		th.addMouseListener(this);

		columnModel = (DefaultTableColumnModel) this.getColumnModel();
		this.getTableHeader().setReorderingAllowed(false);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
	}

	/**
	 * Select the model's selected row in the table and refresh the row header
	 */
	public void focusSelectedRow() {
		int row = model.getSelectedIndex();

		if (row > -1) {

			// Notify the app a row has been focused
			AppFrameBase.notifyListeners(this);

			// Something is selected so it is ok to change the selection
			changeSelection(row, 1, false, false);
		}

		owner.refreshRowHeader();
	}

	/**
	 * Put the selected cells on the clipboard
	 * 
	 */
	public void copySelection() {

		// The text to put on the clipboard
		StringBuffer text = new StringBuffer();

		// The total number of columns to process
		int numColumns = this.getSelectedColumnCount();

		// The total number of rows to process
		int numRows = this.getSelectedRowCount();

		// The index in the table of a row
		int[] rowIndexes = this.getSelectedRows();

		// The index in the table of a column
		int[] columnIndexes = this.getSelectedColumns();

		boolean syncRowSelections = rowIndexes.length > 0 && !(((numRows - 1) != (rowIndexes[rowIndexes.length - 1] - rowIndexes[0])) || (numRows != rowIndexes.length));

		boolean syncColSelections = columnIndexes.length > 0 && !(((numColumns - 1) != (columnIndexes[columnIndexes.length - 1] - columnIndexes[0])) || (numColumns != columnIndexes.length));

		if (!syncRowSelections || !syncColSelections) {
			String errorMsg = strings[2];
			LogUtil.reportError(20, errorMsg);
			return;
		}

		Object obj = null;

		for (int row = 0; row < numRows; ++row) {

			for (int col = 0; col < numColumns; ++col) {

				// Real index in model in columns
				int modelColumn = this.convertColumnIndexToModel(columnIndexes[col]);

				obj = model.getValueAt(rowIndexes[row], modelColumn);

				// For model column 1, add a marker when the row has no key
				if (modelColumn == 1 && model.getRowKey(rowIndexes[row]) == null) {
					text.append(strings[1]);
				}

				if (obj == null) {
					text.append("");
				} else if (obj instanceof Date) {
					String format = Settings.getDateFormat().getValue();
					SimpleDateFormat formatter = new SimpleDateFormat(format);
					String dateString = formatter.format((Date) obj);
					text.append(dateString);
				} else {
					text.append(obj);
				}

				// Add a tab between columns
				if (col < numColumns - 1) {
					text.append("\t");
				}
			}
			// Add a newline after each row
			text.append("\n");
		}

		// Create a String selection and add it to the clipboard
		StringSelection ss = new StringSelection(text.toString());
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		cb.setContents(ss, ss);
	}

	/**
	 * Save the order and width of the columns configured by the user
	 * 
	 * @param e
	 */
	private void saveColumnWidths(MouseEvent e) {
		int column = this.convertColumnIndexToModel(this.columnAtPoint(e.getPoint()));
		TableColumn tc;
		ArrayList<Integer> sortedColumns = new ArrayList<Integer>();
		ArrayList<Integer> widths = new ArrayList<Integer>();

		int numColumns = this.getColumnCount();

		for (column = 0; column < numColumns; column++) {
			tc = columnModel.getColumn(column);
			sortedColumns.add(this.convertColumnIndexToModel(column));
			widths.add(tc.getWidth());
		}

		Settings.listColumnOrder().setValues(sortedColumns);
		Settings.listColumnWidths().setValues(widths);
	}

	/**
	 * Open the result or document relevant to the column
	 * 
	 * @param e
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

		// Determine where the action took place
		Point p = e.getPoint();
		int column = this.convertColumnIndexToModel(this.columnAtPoint(p));
		int row = this.rowAtPoint(p);

		if (column == 1) {
			// Find place in this for icon
			int x = 0;
			for (int i = 0; i < this.getColumnCount(); ++i) {
				String name = model.getColumnId(this.convertColumnIndexToModel(i)).name;

				if (ColumnId.columnNames[1].compareTo(name) == 0) {
					break;
				} else {
					TableColumn tc = this.getColumn(name);
					x += tc.getWidth();
				}
			}

			// If a folder's icon was clicked, show or hide its cells and don't
			// open the file or folder
			if ((null != this.getColumn(ColumnId.columnNames[1]))) {
				x += 4;
				int width = ResultCellRenderer.toggleIcon.getIconWidth();
				if (p.x > x && p.x < x + width - 3) {
					if (toggleRow(row)) {
						return;
					}
				}
			}
		}

		// Respond when the user clicks on a column that can be opened
		if (AppFrameBase.isModifierActive(e) && e.getButton() == MouseEvent.BUTTON1) {
			switch (column) {

			case 1:
				openRow(row);
				break;
			}
		}
	}

	private boolean toggleRow(int row) {

		// Show or hide this folder's cells
		Integer folderKey = model.getRowKey(row);

		if (null != folderKey) {
			this.model.deleteRecord(folderKey);

			// Select the record now found at this row
			Object id = model.getRecord(row);
			this.model.selectRecord(id);

			AppFrameBase.notifyListeners(this);
			this.revalidate();
			this.repaint();

			return true;
		}

		return false;
	}

	/**
	 * Open a search result or document
	 * 
	 * @param row
	 */
	public void openRow(int row) {

		Object object = model.getRecord(row);

		if (object instanceof Folder) {
			AppFrameBase.showView(2, object);
			return;
		}

		CellValue cv = (CellValue) object;

		setCurrent(cv);

		AppFrameBase.showView(5, new DeferredAction(this, getCurrentIndex()));
	}

	/**
	 * MouseListener interface implementation
	 * 
	 * @param e
	 *            MouseEvent
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * 
	 * MouseListener interface implementation.
	 * 
	 * @param e MouseEvent
	 * 
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		AppFrameBase.endBusy(true);
	}

	/**
	 * MouseListener interface implementation
	 * 
	 * @param e MouseEvent
	 * 
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * MouseListener interface implementation. Saves the column layout when
	 * released on the header, otherwise clears the row header selection
	 * 
	 * @param e MouseEvent
	 * 
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() instanceof JTableHeader) {
			saveColumnWidths(e);
			return;
		}

		// Make sure the rows are unselected in the other table
		JTable rh = owner.getRowHeaderTable();
		rh.clearSelection();
	}

	/**
	 * MouseMotion interface implementation
	 * 
	 * @param e
	 *            MouseEvent
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if (AppFrameBase.isModifierActive(e)) {
		try {
				int index = this.convertColumnIndexToModel(this.columnAtPoint(e.getPoint()));

				// Check for columns that can be opened
				if (BaseColumnType.isClickable(ColumnId.kindOf(index))) {
					AppFrameBase.resetCursor();

				} else {
					// Return the cursor to the arrow
					AppFrameBase.endBusy(true);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * MouseMotionListener interface implementation
	 * 
	 * @param e
	 *            MouseEvent
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Unused
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#setCurrentIndex(int)
	 */
	@Override
	public void setCurrentIndex(int index) {
		model.deleteRecord(index);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#setCurrent(java.lang.Object)
	 */
	@Override
	public void setCurrent(Object record) {
		model.selectRecord(record);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#getCurrentIndex()
	 */
	@Override
	public int getCurrentIndex() {
		return model.getPosition();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#getCurrent()
	 */
	@Override
	public DataRow getCurrent() {
		return model.getCurrentRecord();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#next()
	 */
	@Override
	public DataRow next() {

		DataRow row = model.nextRecord();

		int selectedRow = model.getSelectedIndex();

		if (selectedRow > -1) {
			// Force the selected row to change
			changeSelection(selectedRow, 1, false, false);
		}

		return row;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabeza.ui.RecordNavigator#previous()
	 */
	@Override
	public DataRow previous() {

		DataRow row = model.previousRecord();

		int selectedRow = model.getSelectedIndex();

		if (selectedRow > -1) {
			// Force the selected row to change
			changeSelection(selectedRow, 1, false, false);
		}

		return row;
	}

	/**
	 * Return whether selection changes are allowed
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canNavigate() {
		return selectionEnabled;
	}

	/**
	 * Set whether selection changes are allowed
	 * 
	 * @param selectionEnabled
	 */
	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	/**
	 * Pressing Enter will open the row, + or - shows or hides its cells
	 * 
	 * @param keyEvent
	 *            KeyEvent
	 */
	@Override
	public void keyPressed(KeyEvent keyEvent) {

		int keyCode = keyEvent.getKeyCode();
		char keyChar = keyEvent.getKeyChar();
		boolean expandOrCollapse = false;
		boolean keyPlus = keyChar == '+';
		boolean keyMinus = keyChar == '-';
		if (keyPlus || keyMinus) {
			expandOrCollapse = true;
		}

		if (!AppFrameBase.isOptionOn() || (keyCode != KeyEvent.VK_ENTER && !expandOrCollapse)) {
			return;
		}

		// Get the selected row
		int row = this.getSelectedRow();

		// Get the real model column number on display, not in dataset
		int column = this.convertColumnIndexToModel(this.getSelectedColumn());

		// Open the row, or show or hide its cells
		if (expandOrCollapse && column == 1) {
			toggleRow(row);
		} else {
			if (!expandOrCollapse) {
				openRow(row);
			}
		}

		keyEvent.consume();

	}

	/**
	 * Not all events are handled here
	 * 
	 * @param event
	 *            KeyEvent
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		// Unimplemented
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt. event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent event) {
		// Unimplemented
	}

}
