/*
 * File-type option set that gives BaseOptions a localized description and five file extensions
 * through the inherited extensions field, which the constructor assigns. Index 0 of the strings
 * table is the description key, and indexes 1 to 5 are the extensions.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;
public class ShadowTypeOptions extends BaseOptions {
	@Override
	public String getDescription() {
		// Looked up on each call, so the text follows ConfigUtil's current localization.
		return ConfigUtil.getLocalizedString(strings[0]);
	}

	public ShadowTypeOptions() {
        // The extensions are stored in the order 4, 3, 2, 1, 5 of the strings table.
        extensions = new String[]{strings[4], strings[3], strings[2], strings[1], strings[5]};
    }


	private static final String[] strings = new String[]{
		new String(new char[] {85,49,(char) -38,(char) -40,(char) -40,25,64,64,(char) -119,(char) -90,(char) -31,30,0,0,13,114,(char) -9}).intern(),
		new String(new char[] {85,43,(char) -30,(char) -15,(char) -40,51,64,64,(char) -126,(char) -65,(char) -24,22,0,0,13,75}).intern(),
		new String(new char[] {85,35,(char) -20,(char) -25,(char) -26,48,87,65,(char) -102,(char) -68,(char) -21,19,26,108,1,101,(char) -121,(char) -66,9,113}).intern(),
		new String(new char[] {85,36,(char) -48,(char) -33,(char) -30,120,64,79,(char) -120,(char) -25,24,119,0,29,22,50,(char) -68,(char) -11,(char) -8}).intern(),
		new String(new char[] {92,89,(char) -29,(char) -9,(char) -84,120,32,64,(char) -126,(char) -7,(char) -45,119,76,123,9,104}).intern(),
		new String(new char[] {71,47,(char) -13,(char) -45,(char) -60,41,64,80,(char) -120,(char) -4,(char) -62}).intern(),
	};
}
