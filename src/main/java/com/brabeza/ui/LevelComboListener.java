/*
 * Turns a level-combo choice into the toolbar's level filter, doing nothing while the bar is
 * updating or when checkAccessOf returns true.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Entry;
import com.brabeza.Operator;

// the level combo (all, custom, 1..N): rows down to that outline level (column 8)
class LevelComboListener extends AbstractAction
{
	final FilterToolBar bar;

	LevelComboListener(FilterToolBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(FilterToolBar.isUpdating(bar) || FilterToolBar.checkAccessOf(bar))
		{
			return;
		}
		
		final int index = ((JComboBox) e.getSource()).getSelectedIndex();
		LinkedList<Entry> criteria = null;
		
		// Indexes 0 and 1 (all, custom) leave the criteria null; index 3, for example, gives
		// column 8 at most 3 - 1 = 2.
		if(index > 1)
		{
			criteria = new LinkedList<Entry>();
			criteria.add(new Entry(8, Operator.AT_MOST, index - 1, null, true));
		}
		
		FilterToolBar.updateFilterOf(bar, FilterField.LEVEL, criteria, index);
	}
}
