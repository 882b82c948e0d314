package com.brabeza.ui;

import com.brabeza.DataRow;

/**
 * The detail pane's critical predecessors: the predecessors without total float (column 5 at most 0).
 */
public class CriticalTableModel extends PredecessorTableModel {
	public CriticalTableModel(Controller controller) {
		super(controller);
	}

	@Override
	boolean accepts(DataRow row) {
		Integer totalFloat = (Integer) row.get(5);
		return null != totalFloat && totalFloat <= 0;
	}
}
