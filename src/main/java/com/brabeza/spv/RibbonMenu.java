package com.brabeza.spv;

/**
 * A page that can be zoomed.
 */
public interface RibbonMenu {
	int getZoomLevel();

	void setZoomLevel(int zoomLevel);

	void zoomBy(boolean reduce);
}
