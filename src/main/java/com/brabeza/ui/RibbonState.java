package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Mouse of a ribbon drop-down button: hover highlight and click to open the popup.
class RibbonState extends MouseAdapter {
	final RibbonDropdownPopup owner;

	RibbonState(RibbonDropdownPopup owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		RibbonDropdownPopup.dispatchEnter(owner, e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		RibbonDropdownPopup.dispatchExit(owner, e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		RibbonDropdownPopup.dispatchClick(owner, e);
	}
}
