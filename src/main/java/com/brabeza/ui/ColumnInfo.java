package com.brabeza.ui;

// one column of a table model: its model index, its identifier and its alignment (SwingConstants)
public class ColumnInfo {
	public final int modelIndex;
	public final Object identifier;
	public final int alignment;

	public ColumnInfo(int modelIndex, Object identifier, int alignment) {
		this.modelIndex = modelIndex;
		this.identifier = identifier;
		this.alignment = alignment;
	}
}
