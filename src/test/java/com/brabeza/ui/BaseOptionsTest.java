package com.brabeza.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class BaseOptionsTest {
	@Test
	public void aFileIsTakenByItsExtension() {
		BaseOptions shadow = new ShadowTypeOptions();
		assertTrue(shadow.isSupported("plan" + shadow.extensions[4]));
		assertFalse(shadow.isSupported("plan.txt"));
		assertTrue(shadow.accept(new File(".")));
		// a blank extension takes every file, once the blank table decodes
		assertTrue(new PluginInfo().accept(new File("plan.txt")));
	}
}
