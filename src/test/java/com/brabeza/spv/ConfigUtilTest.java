package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigUtilTest {
	// the blank bundle name and key resolve in the shipped bundle; the blank decoder input must not hang class init
	@Test(timeout = 10000)
	public void blankKeyIsFoundInTheShippedBundle() {
		assertEquals("", ConfigUtil.getLocalizedString(""));
	}
}
