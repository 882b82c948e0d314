/*
 * Sends messages to one java.util.logging logger, mapping the program's numeric levels to SEVERE,
 * WARNING or INFO through toLevel. Every helper ends in log(String, Level), and reportError logs
 * before it shows a modal dialog.
 */
package com.brabeza.spv;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** The program's log (levels 10 info, 20 warning, 30 error); report* also tells the user in a message dialog. */
public class LogUtil {
	static final Logger logger = Logger.getLogger(LogUtil.class.getName());

	/**
	 * Thresholds: 30 or more gives SEVERE, 20 to 29 gives WARNING, and anything lower, negatives
	 * included, gives INFO. For example, 25 maps to WARNING.
	 */
	private static Level toLevel(int level) {
		return level >= 30 ? Level.SEVERE : level >= 20 ? Level.WARNING : Level.INFO;
	}

	public static void log(String message, Level level) {
		logger.log(level, message);
	}

	public static void log(int level, String message) {
		log(message, toLevel(level));
	}

	public static void log(String message) {
		log(10, message);
	}

	public static void warning(String message) {
		log(20, message);
	}

	public static void error(String message) {
		log(30, message);
	}

	/**
	 * The elapsed milliseconds are appended straight after the message, so "load " with 150 ms
	 * elapsed logs "load 150".
	 */
	public static void logElapsed(long startMillis, String message) {
		log(10, message + (System.currentTimeMillis() - startMillis));
	}

	public static void reportError(int level, String message) {
		log(level, message);
		// Same thresholds as toLevel, so the dialog icon always matches the logged level.
		int type = level >= 30 ? JOptionPane.ERROR_MESSAGE : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		JOptionPane.showMessageDialog(null, message, UIManager.getString("OptionPane.messageDialogTitle"), type);
	}

	public static void reportError(String message) {
		reportError(30, message);
	}
}
