/*
 * Wraps one target row of a row's column 9 links.
 */
package com.brabeza;

public class ChildNode {
	private final DataRow row;

	ChildNode(DataRow row) {
		this.row = row;
	}

	public DataRow getRow() {
		return row;
	}
}
