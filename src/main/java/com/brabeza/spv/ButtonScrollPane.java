package com.brabeza.spv;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scrolls the button bar of the view buttons.
 */
public class ButtonScrollPane extends JScrollPane {
	public ButtonScrollPane(AppFrameBase frame, Component buttons) {
		super(buttons);
	}
}
