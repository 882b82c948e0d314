package com.brabeza.spv;

import com.brabeza.DataRow;
import com.brabeza.ui.DataTable;
import com.brabeza.ui.EntryTableModel;

// A page showing the document's rows in a DataTable.
public interface DataView {
	EntryTableModel getModel();

	DataTable getTable();

	// opens the row in the detail pane
	void showDetails(DataRow entry);

	void scrollToEntry(Integer entryId, boolean isSelection);
}
