package com.brabeza.spv.data.shadowData;

/**
 * A user's note of one type on a row, kept beside the document.
 */
public class Annotation {
	private long id;
	String type;
	String text;

	Annotation(long id, String type, String text) {
		this.id = id;
		this.type = type;
		this.text = text;
	}

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
