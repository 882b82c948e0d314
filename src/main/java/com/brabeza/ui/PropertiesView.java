package com.brabeza.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.spv.RibbonComponent;

/**
 * The search-results page (view 7): the ResultPane of the hits it is handed.
 */
public class PropertiesView implements RibbonComponent {
	private JScrollPane scrollPane = null;
	private ResultPane resultPane = null;

	public void init() {
		scrollPane = new JScrollPane();
	}

	// new hits get a new page; another category or page of the same hits is drawn again on it
	public void setState(ViewState state) {
		if (resultPane == null || resultPane.getResults() != state.getResults()) {
			resultPane = new ResultPane(state);
			scrollPane.setViewportView(resultPane);
		} else {
			resultPane.applyState(state);
		}
	}

	@Override
	public int getViewId() {
		return 7;
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public ColumnLookup getColumnLookup() {
		return null;
	}

	@Override
	public void selectEntry(DataRow entry) {
	}
}
