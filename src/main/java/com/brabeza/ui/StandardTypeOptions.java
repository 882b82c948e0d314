package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;

/** The document types opened without the "modern" feature; their names are hidden strings (blank). */
public class StandardTypeOptions extends BaseOptions {
	public StandardTypeOptions() {
		extensions = new String[] {""};
	}

	@Override
	public String getDescription() {
		return ConfigUtil.getLocalizedString("");
	}
}
