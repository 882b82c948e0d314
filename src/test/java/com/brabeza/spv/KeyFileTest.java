/*
 * Writes a minimal shortcut file with the link-info flag set, then checks that KeyFile joins its
 * local base path and suffix; plain tab-separated text gives no valid path.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

public class KeyFileTest {
	@Test
	public void readsTheTargetOfAShortcut() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(0x4C + 0x30).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, 0x4C).putInt(0x14, 2); // header; flags: link info, no id list
		b.putInt(0x4C + 8, 1).putInt(0x4C + 16, 0x1C).putInt(0x4C + 24, 0x29); // local path, then suffix
		b.position(0x4C + 0x1C);
		// The base path's 12 bytes fill 0x1C to 0x27, the zero ends it at 0x28, and the suffix
		// starts at 0x29, the offset put above.
		b.put("C:\\work\\plan".getBytes()).put((byte) 0).put("x.tsv".getBytes());
		File link = File.createTempFile("link", null);
		link.deleteOnExit();
		Files.write(link.toPath(), b.array());
		KeyFile kf = new KeyFile();
		kf.readHeader(link.getPath());
		assertEquals("C:\\work\\planx.tsv", kf.getPath());
		assertFalse(kf.isDirectory());

		Files.write(link.toPath(), "a\tb\n".getBytes());
		kf.readHeader(link.getPath());
		assertFalse(kf.isValidPath());
	}
}
