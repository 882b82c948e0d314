/*
 * Shows the modal FilterDialog for this column. Only when it ends with result 1 does it set that
 * column's filter to the chosen value and refilter the page through its filter tool bar.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.FilterDialog;
import com.brabeza.ui.FilterHandler;

// Filters a page's rows by a value of the clicked column, chosen in the FilterDialog.
public class EditFilterAction extends AbstractAction {
	private final Bootstrap view;
	private final int column;
	private final FilterHandler filters;

	public EditFilterAction(Bootstrap view, String title, int column, FilterHandler filters) {
		super(title);
		this.view = view;
		this.column = column;
		this.filters = filters;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FilterDialog.show(view.getModel(), column);
		// Any other result, such as a cancel, leaves the filters as they were.
		if (FilterDialog.result != 1) {
			return;
		}
		filters.setFilter(column, FilterDialog.getSelectedValue());
		view.updateFilter(true, view.getFilterToolBar());
	}
}
