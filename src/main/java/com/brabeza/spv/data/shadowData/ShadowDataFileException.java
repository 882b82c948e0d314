package com.brabeza.spv.data.shadowData;

/**
 * The annotations file could not be written.
 */
public class ShadowDataFileException extends Exception {
	public ShadowDataFileException(String message) {
		super(message);
	}
}
