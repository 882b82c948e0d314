package com.brabeza.ui;

// A view told when one of its rows is selected.
public interface ViewPanel {
	void onSelect(Integer row, boolean convert);
}
