package com.brabeza;

// a group of rows the document names (a resource); rows point at it with their cells
public class Folder implements ResultItem {
	private final Integer id;
	private final String name;
	private final String category;
	private final String rating;
	int size;

	Folder(Integer id, String name, String category, String rating) {
		this.id = id;
		this.name = name;
		this.category = category;
		this.rating = rating;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getRating() {
		return rating;
	}

	// number of rows with a cell in this folder
	public int getSize() {
		return size;
	}
}
