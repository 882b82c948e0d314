package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Entry;
import com.brabeza.Operator;

// the resource combo: rows with or without resources (cells), with or without links to other rows (column 9),
// rows that stand for another document
class ResourceComboListener implements ActionListener
{
	private static final Entry[] options = {
		null,
		new Entry(0, Operator.HAS_CELLS, null, null, true),
		new Entry(0, Operator.HAS_CELLS, null, null, false),
		new Entry(9, Operator.HAS_VALUE, null, null, true),
		new Entry(9, Operator.HAS_VALUE, null, null, false),
		new Entry(0, Operator.IS_FILE, null, null, true) };
	final FilterToolBar bar;

	ResourceComboListener(FilterToolBar bar, String allLabel)
	{
		this.bar = bar;
	}

	// the items are told apart by position: their labels may all be as blank as allLabel
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(FilterToolBar.isUpdating(bar) || FilterToolBar.checkAccessOf(bar))
		{
			return;
		}
		
		final int index = ((JComboBox) e.getSource()).getSelectedIndex();
		LinkedList<Entry> criteria = null;
		
		if(index > 0 && index < options.length)
		{
			criteria = new LinkedList<Entry>();
			criteria.add(options[index]);
		}
		
		FilterToolBar.updateFilterOf(bar, FilterField.TYPE, criteria, index);
	}
}
