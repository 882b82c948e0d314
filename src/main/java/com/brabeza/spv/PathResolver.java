package com.brabeza.spv;

import java.io.File;

// a folder by its parent folder and its name
class PathResolver {
	private final File path;

	PathResolver(String root, String name) {
		path = new File(root, name);
	}

	String getPath() {
		return path.getPath();
	}
}
