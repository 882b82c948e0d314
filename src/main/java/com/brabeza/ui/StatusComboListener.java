package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Entry;
import com.brabeza.Operator;
import com.brabeza.StateKind;

// the status combo: the row's state (column 226) or whether it is critical (total float, column 5, at most 0);
// with other options, any combo whose items after the first stand for one criterion each
class StatusComboListener implements ActionListener
{
	private static final Entry[] states = {
		null,
		new Entry(226, Operator.EQUALS, StateKind.RECORD_STATE_ACTIVE, null, true),
		new Entry(226, Operator.EQUALS, StateKind.execute, null, true),
		new Entry(226, Operator.EQUALS, StateKind.complete, null, true),
		new Entry(226, Operator.EQUALS, StateKind.complete, null, false),
		new Entry(5, Operator.AT_MOST, 0, null, true),
		new Entry(5, Operator.AT_MOST, 0, null, false),
		new Entry(226, Operator.EQUALS, StateKind.RECORD_STATE_ACTIVE, null, false) };
	final FilterToolBar bar;
	private final Entry[] options;
	private final FilterField field;

	StatusComboListener(FilterToolBar bar, String allLabel)
	{
		this(bar, states, FilterField.STATUS);
	}

	StatusComboListener(FilterToolBar bar, Entry[] options, FilterField field)
	{
		this.bar = bar;
		this.options = options;
		this.field = field;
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
		
		FilterToolBar.updateFilterOf(bar, field, criteria, index);
	}
}
