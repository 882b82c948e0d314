package com.brabeza.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JWindow;

// Closes a ribbon popup window when it loses the focus or a choice was made in it (event may be null).
class RibbonListener implements FocusListener {
	final RibbonDropdownPopup owner;
	final JWindow window;

	RibbonListener(RibbonDropdownPopup owner, JWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		window.setVisible(false);
		window.dispose();
		owner.createPopupPanel().setPopup(false);
	}
}
