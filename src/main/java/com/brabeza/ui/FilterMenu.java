package com.brabeza.ui;

// the menu of a FilterToolBar
class FilterMenu
{
	final FilterToolBar bar;

	FilterMenu(FilterToolBar bar)
	{
		this.bar = bar;
	}
}
