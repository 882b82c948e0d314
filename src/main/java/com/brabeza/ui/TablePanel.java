/*
 * Builds a JTable over an OptionTableModel inside a scroll pane, and supports copy to the
 * clipboard, file export and opening folders from the table. createTable lays out the columns from
 * saved order and width lists in Settings, falling back to ten default columns if that fails;
 * releasing the mouse on the header writes the current layout back to the same lists. The table
 * and its model are static and shared with the static activateCell and openRow, so createTable
 * must run before any other call, and a later call replaces them for every instance. A click on,
 * or Enter in, model column 1 opens that row's folder in view 2.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonGallery;
import com.brabeza.spv.RibbonTab;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.Folder;

public class TablePanel implements RibbonComponent,RibbonGallery,RibbonTab,MouseListener,MouseMotionListener,KeyListener,Displayable
{
	private JScrollPane scrollPane=null;
	/**
	 * Static and null until createTable runs; shared by every instance and by the static methods.
	 */
	private static OptionTableModel tableModel;
	private static JTable table;
	
	/**
	 * Scratch reference reused by createTable and saveColumnLayout; it holds no meaning between
	 * calls.
	 */
	private TableColumn currentColumn=null;
	/**
	 * Set at the end of createTable; saveColumnLayout reads columns through it.
	 */
	DefaultTableColumnModel columnModel;

	@Override
	public int getViewId()
	{
		return 1;
	}

	public void createTable()
	{
		boolean stop=NamedOption.count!=0;
		tableModel=new OptionTableModel();
		table=new JTable();
		// Columns are built by hand below; with automatic creation on, setModel would replace them
		// with one column per model column.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(tableModel);
		table.setRowHeight(19);
		table.setGridColor(ClipboardUtil.defaultBackground);
		// With auto-resize off, saved widths are kept exactly and the scroll pane scrolls
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true); // select individual cells
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		
		final CellHandler cellHandler = new CellHandler(tableModel);
		layout:
		{
			try
			{
				// orders holds model indexes and widths holds pixel widths at matching positions;
				// a shorter widths list or a non-Integer element throws and lands in the fallback.
				final ArrayList orders = Settings.columnOrder().getValues();
				final ArrayList widths = Settings.columnWidths().getValues();
				
				for (int columnIndex = 0; columnIndex<orders.size(); columnIndex++)
				{
			    int viewOrder = (Integer) orders.get(columnIndex);
			    int columnWidth = (Integer) widths.get(columnIndex);
			    // The cell handler renders every column and no editor is set.
			    currentColumn = new TableColumn(viewOrder,columnWidth,cellHandler,null);
			    currentColumn.setHeaderRenderer(AppFrameBase.instance.getTableRenderer());
				  table.addColumn(currentColumn);
			    if (stop)
			      break layout;
				}
			} catch (Exception e)
			{
				LogUtil.log(strings[8]+e.getMessage(),Level.SEVERE);
				// fall back to the default column layout, dropping the columns added before the failure
				while (table.getColumnCount()>0)
					table.removeColumn(table.getColumnModel().getColumn(0));
				// The fallback takes the model's first ten default options, each column titled and
				// identified by the matching NamedOption name.
				for (int index=0; index<10; index++)
				{
					NamedOption option = tableModel.getOption(index);
					currentColumn=new TableColumn(option.modelIndex,option.width,cellHandler,null);
					currentColumn.setHeaderRenderer(AppFrameBase.instance.getTableRenderer());
					currentColumn.setHeaderValue(NamedOption.names[index]);
					currentColumn.setIdentifier(NamedOption.names[index]);
					table.addColumn(currentColumn);
					if (stop) 
						break layout;					
				}
			}
			// Dragging headers is off, so the view order changes only through the saved order
			// list.
			table.getTableHeader().setReorderingAllowed(false);
			scrollPane = new JScrollPane(table);
		}
		// The header goes into its own non-opaque viewport instead of the one JScrollPane would
		// build.
		JViewport columnHeader = new JViewport();
		columnHeader.setView(table.getTableHeader());
		columnHeader.setOpaque(false);
	  scrollPane.setColumnHeader(columnHeader);
		table.addMouseListener(cellHandler);
		table.addMouseMotionListener(this);
		table.addKeyListener(this);
		// The dismiss delay of 60000 ms is set on the shared ToolTipManager, so it applies to
		// every component in the application.
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(table);
		final JTableHeader header = table.getTableHeader();
		header.addMouseMotionListener(this);
		header.addMouseListener(this);
		columnModel=(DefaultTableColumnModel)table.getColumnModel();
	}

	private void saveColumnLayout(final MouseEvent event)
	{
		boolean stop=NamedOption.count!=0;
		final Point p = event.getPoint();
		final int columnIndex = table.convertColumnIndexToModel(table.columnAtPoint(p));
		final ArrayList columns = new ArrayList();
		final ArrayList widths = new ArrayList();
		// Walks the columns in view order and stores each one's model index and current width, so
		// createTable can rebuild the same layout; view columns showing models 2 and 0 at widths
		// 80 and 120 save orders [2,0] and widths [80,120].
		for (int index=0; index<table.getColumnCount(); index++)
		{
		           currentColumn=columnModel.getColumn(index);
			final int order = table.convertColumnIndexToModel(index);
 		 	 columns.add(order);
    	widths.add(currentColumn.getWidth());
    	if (stop)
    		return;
		}
		Settings.columnOrder().setValues(columns);
		Settings.columnWidths().setValues(widths);
	}

	public void setData(AppSettings settings)
	{
		tableModel.setSettings(settings);
	}

	@Override
	public void selectAll()
	{
		table.selectAll();
	}

	@Override
	public void copySelection()
	{
		boolean stop=NamedOption.count!=0;
		final StringBuffer copyBuffer = new StringBuffer();
		int colCount = table.getSelectedColumnCount();
		int rowCount = table.getSelectedRowCount();
		if (0==rowCount || 0==colCount)
		{
			LogUtil.reportError(20, strings[9]);
			return;
		}
		
		final int[] rows = table.getSelectedRows();
		final int[] cols = table.getSelectedColumns();
		// Only a rectangular block passes: the last selected index minus the first must equal the
		// count minus one, for rows and for columns. Rows {3,4,5} pass (5-3 = 3-1), while rows
		// {3,5} fail (5-3 ≠ 2-1).
		if (!((rowCount-1==rows[rows.length-1]-rows[0]&&rowCount==rows.length) && (colCount-1==cols[cols.length-1]-cols[0]&&colCount==cols.length)))
		{
			LogUtil.reportError(20, strings[10]);
			return;
		}
		
		int row=0;
		int nextRow=row;
		rowLoop:
		while (nextRow<rowCount)
		{
			for (int col=0; col<colCount; col++)
			{
				// Selected columns are view positions; converting them to model indexes makes the
				// direct tableModel read match what the user sees.
				final int colIndex = table.convertColumnIndexToModel(cols[col]);
				Object value = tableModel.getValueAt(rows[row], colIndex);
				boolean dateValue = value instanceof Date;
				if (stop)
				{
					nextRow = dateValue ? 1 : 0;
					continue rowLoop;
				}
				if (dateValue)
					value = new SimpleDateFormat(Settings.getDateFormat().getValue()).format((Date) value);
				if (null == value)
				{
					copyBuffer.append("");
					if (stop)
						copyBuffer.append(value);
				}
				else copyBuffer.append(value);
				// Cells are tab-separated and each row ends with a newline, which spreadsheets
				// paste as a grid.
				if (col<colCount-1)
					copyBuffer.append("\t");
				if (stop)
					break;
			}
			copyBuffer.append("\n");
			row++;
	  	if (stop)
	  		break;
			nextRow=row;
		}
		final StringSelection data = new StringSelection(copyBuffer.toString());
		// The selection serves as both the clipboard contents and the clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, data);
	}

	@Override
	public JComponent getComponent()
	{
		return scrollPane;
	}

	public JTable getTable()
	{
		return table;
	}

	@Override
	public void export(int format)
	{
		boolean stop=NamedOption.count!=0;
		final FileOutputStream outputStream=ExportStreams.open(format);
		if (null==outputStream)
			return;
			
		// Format 0 writes markup and format 1 writes plain text; any other value logs an error and
		// returns without closing the stream.
		switch (format)
		{
		case 0:
			writeFormatted(outputStream);
			if (!stop)
			  break;
		case 1:
		  {
			  writeText(outputStream);
			  if (stop)
			  {
				  LogUtil.error(ConfigUtil.getLocalizedString(strings[11]));
				  return;
			  }
		  	break;
		  }
		default:
			LogUtil.error(ConfigUtil.getLocalizedString(strings[11]));
			return;
		}
		try
		{
			  outputStream.close();
		} catch (final IOException e)
		{
			LogUtil.error(ConfigUtil.getLocalizedString(strings[12])+e.toString());
		}
	}

	private void writeFormatted(final FileOutputStream file)
	{
		boolean stop=NamedOption.count!=0;
		final PrintStream stream=new PrintStream(file);
		// strings[6] opens the output and strings[2] closes it, strings[4] and strings[7] wrap
		// each header title, and strings[5] and strings[3] wrap each row.
		stream.println(strings[6]);
		final StringBuffer headers=new StringBuffer();
		headerRow:
		{
			for (int colIndex=0; colIndex<table.getColumnCount(); colIndex++)
			{
			  // Titles come from the option at the model index, so the headers follow the
			  // on-screen column order.
			  int colNumber = table.convertColumnIndexToModel(colIndex);
		  	headers.append(strings[4]);
		  	headers.append(tableModel.getOption(colNumber).title);
		  	headers.append(strings[7]);
				if (stop)
					break headerRow;
			}
			stream.println(headers);
		}
		for (int row=0; row<table.getRowCount(); row++)
		{
			stream.print(strings[5]);
	  	if (stop)
	  		return;
			for (int col=0; col<table.getColumnCount(); col++)
			{
				int colIndex = table.convertColumnIndexToModel(col);
				Object value = table.getValueAt(row, col);
				String stringValue;
				// Null and empty values both become strings[1]; double quotes turn into single
				// quotes, as in writeText.
				if (null == value)
					stringValue=strings[1]; 
				else
				{
					stringValue = value.toString();
					if (0 == stringValue.length())
						stringValue = strings[1]; 
					else
						stringValue=stringValue.replace('"','\'');
				}
		  	int textAlignment;
		  	// Alignment code by option type: type 0 gives 2, type 2 gives 1 and every other type
		  	// gives 3.
		  	switch (tableModel.getOption(colIndex).type)
		  	{
		  	case 0: textAlignment=2; break;
		  	case 2: textAlignment=1; break;
		  	default: textAlignment=3;
		  	}
			  final String formattedCell=TagFormatter.buildMarkup(stringValue,false,textAlignment);
				stream.print(formattedCell);
			}
			stream.print(strings[3]);
			stream.println("");
		}
		stream.println(strings[2]);
		// Closing the PrintStream also closes the file stream beneath it.
		stream.close();
	}

	private void writeText(final FileOutputStream file)
	{
		boolean stop=NamedOption.count!=0;
		final PrintStream stream=new PrintStream(file);
		final StringBuffer headers=new StringBuffer();
		headerRow:
		{
			for (int colIndex=0; colIndex<table.getColumnCount(); colIndex++)
			{
			  int colNumber = table.convertColumnIndexToModel(colIndex);
		  	headers.append("");
		 	  headers.append(tableModel.getOption(colNumber).title);
		   	headers.append(strings[0]);
				if (stop)
					break headerRow;
			}
			stream.println(headers.toString());
		}
		rowLoop:
		for (int row=0; row<table.getRowCount(); row++)
		{
			for (int col=0; col<table.getColumnCount(); col++)
			{
				// Values are read through the JTable with view indexes, so the text follows the
				// on-screen column order.
				Object value = table.getValueAt(row, col);
		  	if (stop)
		  		break rowLoop;
		  	String valueString="";
		  	if (null==value)
					valueString="";
				else
					valueString=valueString+value.toString().replace('"','\'');
				stream.print("" + valueString + "");
					if (col<table.getColumnCount()-1)
						stream.print("");
			}
			stream.println("");
			if (stop)
				break;
		}
		stream.close();
	}

	public static void activateCell(final MouseEvent event)
	{
		Point point=event.getPoint();
		int row=table.rowAtPoint(point);
		// The point maps to a view row and a model column, which openRow checks against the link
		// column.
		int column=table.convertColumnIndexToModel(table.columnAtPoint(point));
		TablePanel.openRow(row,column);
	}

	public static void openRow(final int row,final int column)
	{
		// Only model column 1 acts as a link; a click or Enter in any other column does nothing.
		int linkColumn=1;
		if (linkColumn!=column)
			return;
		final Folder folder=tableModel.getFolder(row);
		// A row without a folder opens nothing.
		if (null!=folder)
			AppFrameBase.showView(2, folder);
	}

	@Override
	public void mouseMoved(final MouseEvent e)
	{
	  // Any exception from the column lookup is swallowed, so pointer movement never raises
	  // errors.
	  if (AppFrameBase.isModifierActive(e))
			try
			{
				final Point p=e.getPoint();
				final int columnIndex=table.convertColumnIndexToModel(table.columnAtPoint(p));
				final int option=NamedOption.lookup(columnIndex);
				if (BaseColumnType.isClickable(option))
				{
					AppFrameBase.resetCursor();
					if (NamedOption.count==0)
						return;
				}
	    	AppFrameBase.endBusy(true);
			} catch (Exception exception)
			{
			}
	}

	@Override
	public void mouseDragged(final MouseEvent event)
	{
	}
	@Override
	public void mouseClicked(final MouseEvent event)
	{
	}
	@Override
	public void mouseEntered(final MouseEvent e)
	{
	}
	@Override
	public void mouseExited(final MouseEvent e)
	{
		// Leaving the table or the header always runs the same endBusy(true) call that mouseMoved
		// makes.
		AppFrameBase.endBusy(true);
	}
	@Override
	public void mousePressed(final MouseEvent e)
	{
	}
	@Override
	public void mouseReleased(final MouseEvent e)
	{
		// This listener is on the header, while the table's mouse listener is the cell handler, so
		// every release on the header, such as the end of a column resize, saves the order and
		// widths.
		saveColumnLayout(e);
	}

	@Override
	public void keyPressed(final KeyEvent e)
	{
		final int keyCode=e.getKeyCode();
		// Enter acts like a click on the selected cell, but only while the AppFrameBase option is
		// on; consuming the event stops JTable's default move to the next row.
		if (AppFrameBase.isOptionOn()&&keyCode==KeyEvent.VK_ENTER)
		{
			TablePanel.openRow(table.getSelectedRow(), table.convertColumnIndexToModel(table.getSelectedColumn()));
		  e.consume();
		}		
	}
	@Override
	public void keyReleased(final KeyEvent e)
	{
	}
	@Override
	public void keyTyped(final KeyEvent e)
	{
	}

	@Override
	public ColumnLookup getColumnLookup()
	{
		// This view offers no column lookup.
		return null;
	}

	@Override
	public void update(AppSettings settings) throws OutOfMemoryError, Exception
	{
		setData(settings);
	}

	@Override
	public void selectEntry(DataRow folder)
	{

	}
	
	private static final String[] strings;
	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5; afterwards both
	 * static fields are reset to null until createTable sets them.
	 */
	static
	{
		// XOR-obfuscated string table
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index=0; index<encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int i=0; i<chars.length; i++)
			{
				int key;
				switch (i%5)
				{
				case 0: key=51; break;
				case 1: key=124; break;
				case 2: key=18; break;
				case 3: key=85; break;
				default: key=48;
				}
				chars[i]=(char)(chars[i]^key);
			}
			decoded[index]=new String(chars).intern();
		}
		strings=decoded;
		tableModel=null;
		table=null;
	}
}
