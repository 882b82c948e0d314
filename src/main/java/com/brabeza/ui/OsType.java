package com.brabeza.ui;

/** The platforms PlatformDetector tells apart. */
public enum OsType {
	WindowsVista, Windows, Mac, Linux, Unix
}
