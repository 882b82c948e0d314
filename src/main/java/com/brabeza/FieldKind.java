package com.brabeza;

// kind of the reference in column 25
public enum FieldKind {
	FIELD_KIND_NONE, FIELD_KIND_BOOK, FIELD_KIND_PAPER, FIELD_KIND_YOUTUBE, FIELD_KIND_MP4, FIELD_KIND_DOC,
	FIELD_KIND_SHORTCUT, FIELD_KIND_OTHER
}
