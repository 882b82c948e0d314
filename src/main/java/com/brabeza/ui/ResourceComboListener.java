/*
 * Applies the resource combo's choice to the filter bar. Nothing happens while the bar is updating
 * or while its access check holds; otherwise the chosen item's text is parsed into criteria and
 * passed with the index as the RESOURCE filter.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Entry;

// the resource combo (all, folder categories, custom types): rows of that resource group or type
class ResourceComboListener extends AbstractAction
{
	final FilterToolBar bar;

	ResourceComboListener(FilterToolBar bar)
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
		
		final JComboBox combo = (JComboBox) e.getSource();
		final int index = combo.getSelectedIndex();
		LinkedList<Entry> criteria = null;
		
		// Index 0, the first entry, and -1, no selection, skip parsing, so updateFilterOf receives
		// null criteria.
		if(index > 0)
		{
			criteria = FilterToolBar.parseCriteriaOf(bar, (String) combo.getSelectedItem());
		}
		
		FilterToolBar.updateFilterOf(bar, FilterField.RESOURCE, criteria, index);
	}
}
