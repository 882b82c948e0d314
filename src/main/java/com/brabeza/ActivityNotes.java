package com.brabeza;

import java.util.LinkedList;

// the notes of a row: its notes text (column 6) and its attachments
public class ActivityNotes {
	private final DataRow row;
	final LinkedList<NoteAttachment> attachments = new LinkedList<NoteAttachment>();

	ActivityNotes(DataRow row) {
		this.row = row;
	}

	public LinkedList<NoteAttachment> getAttachments() {
		return attachments;
	}

	public int getItemCount() {
		return attachments.size();
	}

	public String getText() {
		Object text = row.getValue(6);
		return text != null ? (String) text : "";
	}
}
