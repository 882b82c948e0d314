package com.brabeza.ui;

import java.util.Vector;

import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Lists the links of an HTML page in the order they stand.
 */
public class LinkCollector {
	public static Vector<LinkEntry> collect(HTMLDocument document) {
		Vector<LinkEntry> links = new Vector<LinkEntry>();
		for (HTMLDocument.Iterator it = document.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
			Object href = it.getAttributes().getAttribute(HTML.Attribute.HREF);
			if (href != null) {
				links.add(new LinkEntry(href.toString(), it.getStartOffset(), it.getEndOffset()));
			}
		}
		return links;
	}
}
