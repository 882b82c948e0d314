/*
 * Writes several kinds of values to the settings store, initialises it again from the same folder,
 * and checks what it reads back, including that a value set and then reset stays at its default.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
	/**
	 * A non-static rule gives each test its own empty folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void valuesSurviveARestartOfTheStore() {
		Settings.dir = tmp.getRoot();
		Settings.init();
		Settings.getWindowWidth().setValue(640.5);
		Settings.getColumnOrder().setValues(Arrays.asList(2, 0));
		Settings.getName().setValue("x");
		// Reset right after a set: after the restart the name must count as default, so the reset
		// is stored as well.
		Settings.getName().reset();
		Settings.init();
		assertEquals(Double.valueOf(640.5), Settings.getWindowWidth().getValue());
		assertEquals(Arrays.asList(2, 0), Settings.getColumnOrder().getValues());
		assertTrue(Settings.getName().isDefault());
	}
}
