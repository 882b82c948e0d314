package com.brabeza.spv;

/**
 * A page that can be exported to a file (format 0 marked-up, 1 delimited text).
 */
public interface RibbonGallery {
	void export(int format);
}
