package com.brabeza.ui;

// Told by EntryTableModel.load the deepest outline level of the rows it loaded.
public interface LoadListener {
	void loaded(int maxLevel);
}
