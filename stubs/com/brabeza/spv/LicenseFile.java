// Stand-in for the licence-file verifier, which cannot be had here.
// It reads the licence file but accepts no licence: every check refuses.
package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LicenseFile {
	static boolean exists(String path) {
		return path != null && new File(path).isFile();
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	static boolean matches(String data, int level) {
		return false;
	}

	static boolean isExpired(String data) {
		return true;
	}

	static boolean isRestricted(String data) {
		return true;
	}

	// the licence text for a support message; nothing can be decrypted here
	public static String decrypt(String path) {
		return "";
	}
}
