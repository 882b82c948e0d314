package com.brabeza.spv;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * A Windows shortcut (shell link) file: the local path of its target, and whether that is a folder.
 */
public class KeyFile {
	private String path;
	private boolean directory;

	public void readHeader(String file) {
		path = null;
		try {
			byte[] bytes;
			try (InputStream in = Files.newInputStream(Paths.get(file))) {
				bytes = in.readNBytes(65536); // a shortcut is small; this need not read a whole document
			}
			ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
			if (b.getInt(0) != 0x4C) return;
			int flags = b.getInt(0x14);
			directory = (b.getInt(0x18) & 0x10) != 0;
			int at = 0x4C;
			if ((flags & 1) != 0) at += 2 + (b.getShort(at) & 0xFFFF); // target id list
			if ((flags & 2) == 0 || (b.getInt(at + 8) & 1) == 0) return; // no local path
			path = text(b, at + b.getInt(at + 16)) + text(b, at + b.getInt(at + 24));
		} catch (IOException | InvalidPathException | IndexOutOfBoundsException e) {
			path = null;
		}
	}

	private static String text(ByteBuffer b, int at) {
		int end = at;
		while (b.get(end) != 0) end++;
		return new String(b.array(), at, end - at, Charset.defaultCharset());
	}

	public boolean isValidPath() {
		return path != null && !path.isEmpty();
	}

	public boolean isDirectory() {
		return directory;
	}

	public String getPath() {
		return path;
	}
}
