package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the detail pane's attachment menu on the notes' popup trigger.
 */
public class NotesMouseListener extends MouseAdapter {
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) Controller.handleRightClick(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) Controller.handleRightClick(e);
	}
}
