package com.brabeza.ui;

import com.brabeza.spv.RibbonComponent;

/**
 * Printing of a view (AppFrameBase.showHelp).
 */
public class PrintJobHost {
	public PrintJobHost(RibbonComponent view) {
	}
}
