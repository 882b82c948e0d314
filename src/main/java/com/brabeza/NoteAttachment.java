package com.brabeza;

// a file attached to a row's notes: linked (a path to open) or embedded (only a name)
public class NoteAttachment {
	private final boolean linked;
	private final String path;

	NoteAttachment(boolean linked, String path) {
		this.linked = linked;
		this.path = path;
	}

	public boolean isLinked() {
		return linked;
	}

	public String getPath() {
		return path;
	}
}
