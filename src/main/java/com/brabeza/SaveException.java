package com.brabeza;

// a document file that cannot be read or written; AppFrameBase matches parts of the message
public class SaveException extends Exception {
	public SaveException(String message) {
		super(message);
	}
}
