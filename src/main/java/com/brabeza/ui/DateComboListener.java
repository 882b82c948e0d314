package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the date combo: the toolbar applies the chosen period
class DateComboListener implements ActionListener
{
	final FilterToolBar bar;

	DateComboListener(FilterToolBar bar, String allLabel)
	{
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(!FilterToolBar.isUpdating(bar) && !FilterToolBar.checkAccessOf(bar))
		{
			bar.applyDateRange("", null);
		}
	}
}
