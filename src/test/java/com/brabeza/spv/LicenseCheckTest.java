/*
 * Walks the LicenseCheck view history: add records a view, and step moves back or forward and
 * returns the entry reached, or null past the start.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseCheckTest {
	@Test
	public void goesBackAndForwardThroughTheViewsShown() {
		ViewEntry a = new ViewEntry(null, null, null), b = new ViewEntry(null, null, null), c = new ViewEntry(null, null, null);
		LicenseCheck.clear();
		LicenseCheck.add(a);
		LicenseCheck.add(b);
		assertTrue(LicenseCheck.canGoBack());
		assertFalse(LicenseCheck.canGoForward());
		assertSame(a, LicenseCheck.step(-1));
		LicenseCheck.add(a); // shown again by going back: not a new entry
		assertSame(b, LicenseCheck.step(1));
		LicenseCheck.step(-1);
		LicenseCheck.add(c); // a new view drops what lay ahead
		assertFalse(LicenseCheck.canGoForward());
		assertSame(a, LicenseCheck.step(-1));
		// From a, the oldest entry, one more step back gives null; after reset, c, the newest, is
		// current.
		assertNull(LicenseCheck.step(-1));
		LicenseCheck.reset();
		assertSame(c, LicenseCheck.getCurrent());
	}
}
