package com.brabeza.spv;

import javax.swing.JComponent;

import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;

/**
 * A page that AppFrameBase shows in its view area (top or bottom pane).
 */
public interface RibbonComponent {
	int getViewId();

	JComponent getComponent();

	ColumnLookup getColumnLookup();

	void selectEntry(DataRow entry);
}
