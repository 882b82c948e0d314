package com.brabeza.ui;

/** Switches the code tests at run time; all off. */
public class BuildFlags {
	public static boolean altFlow;
	public static boolean enabled;
	public static boolean enabledFlags;
	public static boolean flag;
}
