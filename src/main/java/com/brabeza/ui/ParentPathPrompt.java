package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.brabeza.spv.AppFrameBase;

/**
 * Asks where the parent of the loaded document is; ChooseFileAction hands the answer to the loading thread.
 */
public class ParentPathPrompt extends TimerTask {
	final AppFrameBase dialog;

	public ParentPathPrompt(AppFrameBase frame) {
		dialog = frame;
	}

	@Override
	public void run() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this);
			return;
		}
		JFileChooser chooser = new JFileChooser(Settings.getLastPath().getValue());
		chooser.addActionListener(new ChooseFileAction(this));
		chooser.showOpenDialog(dialog);
	}
}
