/*
 * Adds a handler to LogUtil.logger and checks that log with 10 publishes at INFO, log with 0x14 at
 * WARNING, and error at SEVERE.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LogUtilTest {
	@Test
	public void levelsReachTheLog() {
		final List<Level> seen = new ArrayList<Level>();
		Handler h = new Handler() {
			public void publish(LogRecord r) { seen.add(r.getLevel()); }
			public void flush() {}
			public void close() {}
		};
		LogUtil.logger.addHandler(h);
		LogUtil.log(10, "a");
		LogUtil.log(0x14, "b");
		LogUtil.error("c");
		// The handler is removed before asserting, so a failed check leaves no extra handler on
		// the shared logger.
		LogUtil.logger.removeHandler(h);
		assertEquals(Arrays.asList(Level.INFO, Level.WARNING, Level.SEVERE), seen);
	}
}
