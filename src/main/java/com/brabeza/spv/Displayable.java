package com.brabeza.spv;

import com.brabeza.AppSettings;

/**
 * Refreshed by AppFrameBase with each document that is loaded.
 */
public interface Displayable {
	void update(AppSettings settings) throws OutOfMemoryError, Exception;
}
