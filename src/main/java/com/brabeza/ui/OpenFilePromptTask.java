package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.brabeza.spv.AppFrameBase;

/**
 * The open dialog for a document; OpenFileAction opens the file chosen, or asks again.
 */
public class OpenFilePromptTask extends TimerTask {
	final AppFrameBase frame;

	public OpenFilePromptTask(AppFrameBase frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this);
			return;
		}
		JFileChooser chooser = new JFileChooser(Settings.getLastPath().getValue());
		chooser.addActionListener(new OpenFileAction(this));
		chooser.showOpenDialog(frame);
	}
}
