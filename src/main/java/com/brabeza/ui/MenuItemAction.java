package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.ClipboardUtil;

/**
 * An item of the notes' attachment menu: opens the attached file.
 */
public class MenuItemAction extends AbstractAction {
	private final String path;

	public MenuItemAction(String name, String path, String tooltip) {
		super(name);
		this.path = path;
		putValue(SHORT_DESCRIPTION, tooltip);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ClipboardUtil.isValid(path);
	}
}
