/*
 * A read-only summary page: a word-wrapping text area in a scroll pane, showing the document's
 * title, a newline, then its description. init must run before update, because refresh writes into
 * the text area that init creates.
 */
package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;

/**
 * The summary page (view 9): the open document's title and description.
 */
public class SummaryView implements RibbonComponent, Displayable {
	private JTextArea textArea = null;
	private JScrollPane scrollPane = null;
	private AppSettings document = null;

	public void init() {
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		// Breaks lines at word boundaries, so long descriptions need no horizontal scrolling.
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea);
	}

	public void refresh() {
		if (document != null) {
			textArea.setText(document.getTitle() + "\n" + document.getDescription());
			// Moves the caret back to the start so that the scroll pane shows the top of the new
			// text.
			textArea.setCaretPosition(0);
		}
	}

	public Component getFocusComponent() {
		return textArea;
	}

	@Override
	public void update(AppSettings settings) {
		document = settings;
		refresh();
	}

	@Override
	public int getViewId() {
		return 9;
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
