package com.brabeza.spv;

import com.brabeza.ui.FilterToolBar;

/**
 * A page that holds a filter tool bar and applies its filter.
 */
public interface RibbonSeparator {
	FilterToolBar getFilterToolBar();

	void updateFilter(boolean refreshTable, FilterToolBar filterBar);
}
