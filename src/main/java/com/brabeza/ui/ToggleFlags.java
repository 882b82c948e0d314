/*
 * A single process-wide flag, false until some code sets it.
 */
package com.brabeza.ui;

public class ToggleFlags {
	public static boolean toggled = false;
}
