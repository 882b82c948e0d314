/*
 * Builds an action menu with a dropdown popup on the event thread, adds one action and shows the
 * popup. Clicking the menu's first button must run that action and hide the popup's window.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RibbonPopupTest {

	@Test
	public void pageMenuRunsTheChosenPageAndCloses() throws Exception {
		// An array lets the anonymous action set a flag that the enclosing lambda can read.
		final boolean[] ran = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			ActionMenuModel menu = new ActionMenuModel();
			menu.setPopup(new RibbonDropdownPopup());
			menu.rebuild();
			menu.addAction("page", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ran[0] = true;
				}
			});
			// update follows addAction so the button exists before the popup shows.
			menu.update();
			menu.popup.showPopup(new Point(0, 0));
			Window window = SwingUtilities.getWindowAncestor(menu);
			assertTrue(window.isVisible());
			((JButton) menu.getComponent(0)).doClick();
			assertTrue(ran[0]);
			assertFalse(window.isVisible());
		});
	}
}
