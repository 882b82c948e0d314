package com.brabeza.ui;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.LogUtil;

// the file an export of the configuration page writes to (format 0 marked-up, 1 text), chosen by the user; null when cancelled
public class ExportStreams {
	public static FileOutputStream open(int format) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(AppFrameBase.instance) != JFileChooser.APPROVE_OPTION) return null;
		try {
			return new FileOutputStream(chooser.getSelectedFile());
		} catch (FileNotFoundException e) {
			LogUtil.reportError(e.getMessage());
			return null;
		}
	}
}
