package com.brabeza;

// a column of a view: column-type id, alignment, width, and the alias and importance the document may give
public class Column {
	private final int id;
	private final Alignment alignment;
	private int width;
	String alias;
	Importance importance = Importance.Normal;

	public Column(int id, Alignment alignment, int width) {
		this.id = id;
		this.alignment = alignment;
		this.width = width;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return ColumnType.forIndex(id).getName();
	}

	public String getDisplayName() {
		return alias != null ? alias : getName();
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Importance getImportance() {
		return importance;
	}
}
