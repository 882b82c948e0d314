package com.brabeza.ui;

import com.brabeza.DataRow;

/**
 * The rows a view steps through, with a current one (the detail pane follows it).
 */
public interface RecordNavigator {
	void setCurrent(Object row);

	void setCurrentIndex(int index);

	int getCurrentIndex();

	DataRow getCurrent();

	DataRow next();

	DataRow previous();

	boolean canNavigate();
}
