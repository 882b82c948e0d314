package com.brabeza.ui;

/** Told when a setting of {@link Settings} changes. */
public interface ChangeListener {
	void onStateChanged(ChangeEvent2 event, String property, String value);
}
