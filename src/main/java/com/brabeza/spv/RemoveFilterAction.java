package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.FilterHandler;

// Drops the filter of the clicked column and shows a page's rows again.
public class RemoveFilterAction extends AbstractAction {
	private final Bootstrap view;
	private final FilterHandler filters;
	private final int column;

	public RemoveFilterAction(Bootstrap view, String title, FilterHandler filters, int column) {
		super(title);
		this.view = view;
		this.filters = filters;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		filters.removeFilter(column);
		view.updateFilter(true, view.getFilterToolBar());
	}
}
