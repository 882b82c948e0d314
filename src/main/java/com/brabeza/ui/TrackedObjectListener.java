package com.brabeza.ui;

import java.util.List;

import com.brabeza.DataRow;
import com.brabeza.Folder;

// Told by the TrackingRegistry when rows come to stand under a row (its linked document was merged).
public interface TrackedObjectListener {
	void beginUpdate();

	void endUpdate();

	void childrenAdded(DataRow parent, List<DataRow> list);

	void foldersChanged(List<Folder> list);
}
