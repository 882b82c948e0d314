/*
 * Empties the FilterHandler and only then has the page refilter through its filter tool bar, so
 * updateFilter runs with no column filters and shows every row again.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.FilterHandler;

// Drops every column filter and shows a page's rows again.
public class ClearFiltersAction extends AbstractAction {
	private final Bootstrap view;
	private final FilterHandler filters;

	public ClearFiltersAction(Bootstrap view, String title, FilterHandler filters) {
		super(title);
		this.view = view;
		this.filters = filters;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		filters.clear();
		view.updateFilter(true, view.getFilterToolBar());
	}
}
