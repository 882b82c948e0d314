/*
 * An options entry whose single file extension and localized description come from a two-slot
 * strings table filled when the class loads. The constructor sets the inherited extensions to that
 * one extension, and getDescription localizes the second slot on each call.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;
public class PluginInfo extends BaseOptions {

	private static final String[] strings;


	static {
		// State -1 stores slot 0 and moves to state 0, which stores slot 1 and publishes the
		// array. Each pass XORs the chars with a key cycling every five positions and interns the
		// result.
		String tmp[];
		String[] b = tmp = new String[2];

		int i = 0;
		String s = "";

		int state0 = -1;

		decoder: for (;;) {

			int dstate0 = state0;

			String st0 = s;
			char[] ca0 = st0.toCharArray();

			int ca0Length = ca0.length;

			char[] ca1 = ca0;

			int l2 = 0;
			if (ca0Length > 0) do {
				char c = ca1[l2];
				char c0;

				switch (l2 % 5) {

				case 0:
					c0 = 126;
					break;

				case 1:
					c0 = 111;
					break;

				case 2:
					c0 = 54;
					break;

				case 3:
					c0 = 34;
					break;

				default:
					c0 = 109;
					break;
				}

				ca1[l2] = (char) (c ^ c0);
				l2 += 1;

			} while (l2 < ca0Length);

			String str = new String(ca1).intern();

			switch (dstate0) {
			default:
				b[i] = str;
				b = tmp;
				i = 1;
				s = "";
				state0 = 0;
				continue decoder;
			case 0:
				b[i] = str;
				strings = tmp;
			}

			break;
		}
	}
	

	/**
	 * Constructor
	 * 
	 */
	public PluginInfo() {
		// Always a one-element array, so only this extension is offered.
		extensions = new String[] { strings[0] };
	}

	@Override
	public String getDescription() {
		return ConfigUtil.getLocalizedString(strings[1]);
	}

}
