package com.brabeza.ui;

import java.io.File;

/**
 * The program's base folder (its resources, images and data are below it): the folder it runs in.
 */
public class ProfileReader {
	public String read() {
		return System.getProperty("user.dir") + File.separator;
	}
}
