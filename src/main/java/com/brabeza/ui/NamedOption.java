/*
 * A column type whose constructor applies extra configuration only when usercmd is 1, plus a
 * static table of ten localized names. lookup turns a position into a code.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;
public class NamedOption  extends BaseColumnType {
	public final static String [] names = {
            ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
			ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
			ConfigUtil.getLocalizedString(""),
			ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
            ConfigUtil.getLocalizedString(""),
    };  
	public static int count;

	public NamedOption(String title, int start, int length, int usercmd) {
		super(title, start, length, usercmd);
		switch (usercmd) {
            case 1:
                configure(usercmd, 4);
                break;
            default:
                break;
        }
	}
	
	/**
	 * Valid positions are 0 to 9, since names has ten entries. Any other position throws
	 * ArrayIndexOutOfBoundsException before codeOf is called.
	 */
	public static int lookup(int pos) {
		return BaseColumnType.codeOf(names[pos]);
	}
}
