package com.brabeza.ui;

/**
 * The data of the detail pane (view 5): a navigator and the position of its row to show.
 */
public class DeferredAction {
	final RecordNavigator navigator;
	final int position;

	public DeferredAction(RecordNavigator navigator, int position) {
		this.navigator = navigator;
		this.position = position;
	}
}
