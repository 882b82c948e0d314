package com.brabeza.spv;

import javax.swing.JToolBar;

/**
 * A page that brings its own tool bars.
 */
public interface ToolBarSource {
	JToolBar[] getToolBars();
}
