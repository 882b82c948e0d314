package com.brabeza.ui;

import java.util.EventObject;

/** A change of a setting; its source is the setting. */
public class ChangeEvent2 extends EventObject {
	public ChangeEvent2(Object source) {
		super(source);
	}
}
