// Stand-in for the JDK-internal com.sun.awt.AWTUtilities, gone since JDK 9.
// Only the member the program calls; it hands on to Window.setOpacity.
package com.sun.awt;

import java.awt.Window;

public final class AWTUtilities {
	private AWTUtilities() {
	}

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}
}
