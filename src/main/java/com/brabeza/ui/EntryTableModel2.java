/*
 * A Swing table model that lists the entries named by one folder, with two visible columns and one
 * row per entry that the document can resolve. load empties the rows, looks up each Integer key
 * from the folder's sources in the application document and appends a row, then fires a
 * data-changed event. The controller passed to the constructor is registered as listener, so it
 * receives that event. Column headers come from the class's static string table.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DataRow;

public class EntryTableModel2 extends AbstractTableModel
{
	/**
	 * Two names fix getColumnCount at two, so the Integer key each row carries as a third element
	 * is never shown as a column.
	 */
	private String[] columnNames = { strings[1], strings[0] };
	/**
	 * Each inner Vector is one row: entry value 0, entry value 1, then the Integer key.
	 */
	private Vector<Vector> rows = null;

	public EntryTableModel2(Controller controller)
	{
		this.addTableModelListener(controller);
		rows = new Vector<>();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return rows.elementAt(row).elementAt(column);
	}

	@Override
	public Class getColumnClass(int column)
	{
		// The class is taken from row 0's cell, so an empty table or a null first value falls back
		// to the superclass's Object; later rows of another type are not checked.
		Object value = rows.isEmpty() ? null : getValueAt(0, column);
		return null == value ? super.getColumnClass(column) : value.getClass();
	}

	public void load(final DataRow folder)
	{
		boolean stop = Controller.refreshing;
		// Rows are cleared before the null checks, so a null folder or a null source list leaves
		// an empty table and still fires the change.
		clearRows();
		if (null!=folder)
		{
		    final LinkedList entries = folder.getSources();
		    if (null!=entries)
		    {
	      for (final Iterator en = entries.iterator(); en.hasNext();)
	      {
		     	// Sources must hold Integer keys; any other element type throws ClassCastException
		     	// here.
		     	final Integer entryKey = (Integer) en.next();
		     	final DataRow entry = AppFrameBase.getDocument().getEntry(entryKey);
		     	if (stop)
	      	   return;
		     	// Keys with no entry in the document are skipped, so there can be fewer rows than
		     	// sources.
		     	if (null!=entry)
		     	{
		        final Vector rowValues = new Vector();
		        rowValues.add(entry.getValue(0));
		        rowValues.add(entry.getValue(1));
		        Integer key = entryKey;
		        rowValues.add(key);
  		     	rows.add(rowValues);
		     	}
	     	 if (stop)
	     		 break;
	      }
		    }
		}
		fireTableDataChanged();
	}

	void clearRows()
	{
		rows.clear();
	}

	private static final String[] strings;
	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so the keys repeat
	 * every five characters; interning lets equal results share one instance.
	 */
	static
	{
		// XOR-obfuscated string table
		final String[] encoded = { "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index=0; index<encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int i=0; i<chars.length; i++)
			{
				int key;
				switch (i%5)
				{
				case 0: key=82; break;
				case 1: key=95; break;
				case 2: key=104; break;
				case 3: key=58; break;
				default: key=44;
				}
				chars[i]=(char)(chars[i]^key);
			}
			decoded[index]=new String(chars).intern();
		}
		strings=decoded;
	}
}
