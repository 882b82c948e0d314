package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import com.brabeza.ColumnLookup;
import com.brabeza.ui.ValueSet;

/**
 * Shows a table page (view 0), with the filter of its view definition.
 */
public class PageAction extends AbstractAction {
	final String page;
	final String filter;

	public PageAction(AppFrameBase frame, String name, ImageIcon icon, ColumnLookup lookup) {
		super(name, icon);
		page = lookup.getName();
		filter = lookup.getFilter();
	}

	// a page that has no view definition in the document (log page, loader page)
	public PageAction(AppFrameBase frame, String name, ImageIcon icon, String page) {
		super(name, icon);
		this.page = page;
		filter = "";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppFrameBase.showView(0, new ValueSet(page, filter));
	}
}
