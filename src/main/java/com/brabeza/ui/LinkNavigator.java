package com.brabeza.ui;

import java.util.Vector;

import javax.swing.JEditorPane;

/**
 * The current link of the search-results page, moved by the arrow keys or a click; the page's highlighter marks it.
 */
public class LinkNavigator {
	private final Vector<LinkEntry> links;
	private int index = 0;

	public LinkNavigator(Vector<LinkEntry> links) {
		this.links = links;
	}

	public Vector<LinkEntry> getLinks() {
		return links;
	}

	public int getIndex() {
		return index;
	}

	public void moveTo(JEditorPane pane, int index) {
		this.index = index;
		markCurrent(pane);
	}

	// marks the current link in the pane and scrolls to it
	public void markCurrent(JEditorPane pane) {
		LinkEntry link = links.elementAt(index);
		((HighlightPainter) pane.getHighlighter()).mark(link.getStart(), link.getEnd());
		pane.setCaretPosition(link.getStart());
	}

	// the link at a place in the text
	public void focusAt(JEditorPane pane, int offset) {
		for (int i = 0; i < links.size(); i++) {
			if (links.elementAt(i).getStart() <= offset && offset < links.elementAt(i).getEnd()) {
				moveTo(pane, i);
			}
		}
	}

	public void moveUp(JEditorPane pane) {
		if (index > 0) {
			moveTo(pane, index - 1);
		}
	}

	public void moveDown(JEditorPane pane) {
		if (index < links.size() - 1) {
			moveTo(pane, index + 1);
		}
	}
}
