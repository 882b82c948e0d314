/*
 * Toolbar action that asks the user for a document by running OpenFilePromptTask for the frame it
 * was built with.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import com.brabeza.ui.OpenFilePromptTask;

/**
 * Asks for a document to open.
 */
public class OpenAction extends AbstractAction {
	final AppFrameBase frame;

	public OpenAction(AppFrameBase frame, String name, ImageIcon icon) {
		super(name, icon);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// run is called directly, so the prompt runs on the thread that fired the action.
		new OpenFilePromptTask(frame).run();
	}
}
