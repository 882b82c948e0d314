package com.brabeza.ui;

// a value of the preference store (Settings) by its key, "" when not set
public class ConfigStore {
	public static String get(String key) {
		return new Settings.Setting<String>(key, "").getValue();
	}
}
