/*
 * Works out the operating system by reading one system property and testing its value against five
 * stored substrings in a fixed order, then reports the result through getPlatform. The field
 * initializer calls detectPlatform while each instance is built, so the answer is fixed for that
 * instance. The strings table is static, so it is filled at class initialization, before any
 * instance can read it.
 */
package com.brabeza.ui;

/**
 *  Provides basic os platform detection
 */
public class PlatformDetector {

	private OsType platform = detectPlatform();

	/**
	 * The first branch that matches wins, and two different substrings both lead to WindowsVista.
	 * A value that matches none of the five falls through to Unix, the same as when the flag is
	 * set.
	 */
	private OsType detectPlatform() {
		boolean flag = BuildFlags.enabledFlags;
		String propertyValue = System.getProperty(strings[5]);

		// All five contains tests run before any branch, so only the order of the if chain sets
		// priority. For example, a value containing both strings[4] and strings[0] gives Windows,
		// because the Windows branch comes before the Linux branch.
		boolean isWindowsVista = propertyValue.contains(strings[3]);
		boolean isWindowsVistaAlias = propertyValue.contains(strings[1]);
		boolean isWindows = propertyValue.contains(strings[4]);
		boolean isMac = propertyValue.contains(strings[2]);
		boolean isLinux = propertyValue.contains(strings[0]);

		// with the flag set every match is skipped and Unix is reported
		if (isWindowsVista && !flag) {
			return OsType.WindowsVista;
		}
		else if (isWindowsVistaAlias && !flag) {
			return OsType.WindowsVista;
		}
		else if (isWindows && !flag) {
			return OsType.Windows;
		}
		else if (isMac && !flag) {
			return OsType.Mac;
		}
		else if (isLinux && !flag) {
			return OsType.Linux;
		}
		else
            return OsType.Unix;
	}

	/**
	 * Returns the value stored at construction and does not read the property again.
	 */
	public OsType getPlatform() {
		return platform;
	}


	/**
	 * Indexes 0 to 4 are matched against the property value and index 5 is the property key.
	 */
	private static final String[] strings = new String[]{
		new String(new char[] {85,103,27,(char) -64,(char) -106,(char) -54,86,106,(char) -60,(char) -95,(char) -34,18,80,101,105,(char) -80,(char) -93,(char) -31,1}).intern(),
		new String(new char[] {86,(char) -47,(char) -113,118,90,(char) -5,(char) -100,3,(char) -44,(char) -2,(char) -44,(char) -18,28,(char) -100,(char) -60,107,(char) -61,(char) -92,63}).intern(),
		new String(new char[] {100,40,(char) -127,(char) -88,0,(char) -82,(char) -74,(char) -69,32,28,30,92,(char) -19,11,1,(char) -84,109,(char) -66,(char) -51,80}).intern(),
		new String(new char[] {39,(char) -44,(char) -112,(char) -92,68,(char) -29,(char) -55,(char) -118,(char) -114,(char) -3,(char) -118,(char) -104,(char) -18,(char) -117,(char) -11,(char) -85,88,(char) -61,(char) -8}).intern(),
		new String(new char[] {66,(char) -99,(char) -20,(char) -127,31,(char) -4,(char) -58,(char) -118,(char) -107,(char) -13,(char) -104,(char) -77,(char) -4,(char) -110,(char) -68,62,(char) -76,(char) -60,(char) -31}).intern(),
		new String(new char[] {104,44,(char) -46,43,38,(char) -101,41,(char) -97,(char) -22,(char) -42,(char) -11,(char) -45,(char) -30,95,(char) -43,80,(char) -5,(char) -62,5}).intern(),
	};
}
