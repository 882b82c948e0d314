package com.brabeza;

import java.util.LinkedList;

// the rows a row links to (column 9)
public class ChildList {
	private final LinkedList<ChildNode> nodes = new LinkedList<ChildNode>();

	public LinkedList<ChildNode> getNodes() {
		return nodes;
	}
}
