package com.brabeza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file-type filter: a file is taken when its name ends with one of the extensions. */
public abstract class BaseOptions extends FileFilter {
	protected String[] extensions;

	public boolean isSupported(String path) {
		for (String extension : extensions) {
			if (path.endsWith(extension)) return true;
		}
		return false;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || isSupported(f.getName().toLowerCase());
	}

	public String getExtension() {
		return extensions[0];
	}
}
