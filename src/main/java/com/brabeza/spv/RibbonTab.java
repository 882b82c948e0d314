package com.brabeza.spv;

/**
 * A page whose cells can be selected and copied.
 */
public interface RibbonTab {
	void selectAll();

	void copySelection();
}
