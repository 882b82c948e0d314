/*
 * Modal, single-instance text-input dialog. Callers use the static show, which blocks until a
 * button hides the dialog, then read result (1 for OK, 2 for cancel) and getEnteredText. The
 * dialog is built on the first show and reused afterwards; a later call can remove the warning
 * label but cannot add it back. Paste fills the field from the system clipboard, and the purchase
 * and help buttons pass localized strings to ClipboardUtil.isValid without closing the dialog. All
 * state is static, so it is shared across every caller.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShadowInputDialog extends JDialog implements ActionListener {
	private static ShadowInputDialog instance = null;
    /**
     * Starts at 2 and is not reset by show. Closing through the window frame only hides the
     * dialog, so result keeps whatever value the previous use left.
     */
    public static int result = 2;
    /**
     * Each label is looked up once, at class initialization.
     */
    private static final String cancelLabel = ConfigUtil.getLocalizedString("");
    private static final String okLabel = ConfigUtil.getLocalizedString("");
    private static final String pasteLabel = ConfigUtil.getLocalizedString("");
    private static final String helpLabel = ConfigUtil.getLocalizedString("");
    private static final String purchaseLabel = ConfigUtil.getLocalizedString("");
    private static JPanel fieldsPanel = null;
    private static JTextField inputField = null;
    private JButton cancelButton, okButton, pasteButton, purchaseButton, helpButton;
    private static JLabel warningLabel = null;
	/**
	 * Changes only on OK, so after a cancel it still holds the text from an earlier OK.
	 */
	private static String enteredText = "";
	/**
	 * buildLayout reads showWarning only once, when the single instance is first built.
	 */
	private static boolean showWarning = false;
	private static boolean warningDisabled = false;
	private static final String[] strings = new String[]{
		new String(new char[] {}).intern(),
		new String(new char[] {66,94,42,(char) -16,(char) -29,28,87,87,65,90,90,96,(char) -26,(char) -65,(char) -20,121,96,87,65,64,65,92,85,(char) -19,(char) -118,26}).intern(),
		new String(new char[] {}).intern(),
		new String(new char[] {35,102,30,74,127,49,3,40,16,26,66,22,80,63,9,77,55,56,10,75}).intern(),
		new String(new char[] {103,65,51,125,65,23,8,10,69,69,69,30,72,70,6,20,54,69,70}).intern(),
		new String(new char[] {101,74,3,88,72,64,72,81,124}).intern(),
		new String(new char[] {41,86,64,94,72,77,120,75,73}).intern(),
		new String(new char[] {}).intern(),
		new String(new char[] {56,90,1,93,95,93,83,93,93}).intern(),
		new String(new char[] {}).intern(),
		new String(new char[] {}).intern(),
		new String(new char[] {54,90,17,83,21,68,95,90,74,92}).intern(),
	};
	public static String getEnteredText() {
		return enteredText;
	}

	/**
	 * pack sizes the dialog to the preferred sizes of what buildLayout added. HIDE_ON_CLOSE keeps
	 * the instance alive so show can reuse it.
	 */
	private ShadowInputDialog(Frame frame) {
        super(frame);
        buildLayout();
        pack();

        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

	/**
	 * The flags are stored before the instance is created, so the first buildLayout sees the
	 * caller's showWarning. If the first call passes false, the label is never created, and once a
	 * call removes it, later calls with true still show no warning.
	 */
	public static void show(Component parent, boolean showWarning, boolean warningDisabled) {
		int i = ClickCounter.count;
		Frame frame = JOptionPane.getFrameForComponent(parent);
		ShadowInputDialog.showWarning = showWarning;
		ShadowInputDialog.warningDisabled = warningDisabled;
		if (instance == null) {
            instance = new ShadowInputDialog(frame);
        }

		// Removing the label changes the preferred size, so pack is called again to shrink the
		// dialog.
		if (ShadowInputDialog.warningLabel != null && !showWarning) {
			ShadowInputDialog.fieldsPanel.remove(ShadowInputDialog.warningLabel);
			ShadowInputDialog.warningLabel = null;
			instance.pack();
		}

        // The owner frame is fixed by the first call, but each call positions the dialog relative
        // to the current caller's frame.
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
		// i is read before the blocking setVisible, so the count becomes i + 1 even if it changed
		// while the dialog was open.
		if (AppFrameBase.debugMode)
			ClickCounter.count = i + 1;
	}

	/**
	 * setModal(true) is what makes setVisible(true) in show block until a button hides the dialog.
	 */
	private void buildLayout() {
        setModal(true);
		setResizable(false);
        cancelButton = createButton(cancelLabel);
        okButton = createButton(okLabel);
        pasteButton = createButton(pasteLabel);
        purchaseButton = createButton(purchaseLabel);
        helpButton = createButton(helpLabel);
		inputField = new JTextField();
		JLabel inputLabel = new JLabel(ConfigUtil.getLocalizedString(strings[9]));

        fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
        fieldsPanel.setAlignmentX(LEFT_ALIGNMENT);
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// When present, the warning sits above the input label, so the vertical order is warning,
		// label, field.
		if (showWarning) {
			warningLabel = new JLabel(ConfigUtil.getLocalizedString(strings[10]));
			fieldsPanel.add(warningLabel);
		}
		fieldsPanel.add(inputLabel);
        fieldsPanel.add(inputField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		// The leading glue pushes the buttons to the right, and the rigid areas put 10-pixel gaps
		// between them in the order paste, purchase, help, OK, cancel.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(pasteButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(purchaseButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(helpButton);

        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container cp = getContentPane();
        cp.add(fieldsPanel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        setTitle(ConfigUtil.getLocalizedString(strings[7]));
    }

	/**
	 * Registers this dialog as the listener, so all five buttons route into actionPerformed, which
	 * tells them apart by source.
	 */
	private JButton createButton(String title) {
        JButton button = new JButton(title);
        button.setActionCommand(title);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		// Each branch returns only when ClickCounter.count was 0 as the event began. Otherwise
		// control falls through to the later source tests, which cannot match the same button, and
		// ends after the paste test.
		int i = ClickCounter.count;
        if (e.getSource() == cancelButton) {
            // A cancel is logged at level 20 unless warningDisabled was passed to show.
            if (!warningDisabled)
                LogUtil.log(20, strings[1]);
            result = 2;
			setVisible(false);
			if (i == 0)
				return;
		}
        if (e.getSource() == okButton) {
			// Surrounding spaces are dropped, so "  ab12 " is stored as "ab12".
			enteredText = inputField.getText().trim();
			result = 1;
			setVisible(false);
			if (i == 0)
				return;
		}
        // The purchase and help buttons leave the dialog open and do not change result.
        if (e.getSource() == purchaseButton) {
			ClipboardUtil.isValid(ConfigUtil.getLocalizedString(strings[2]));
			if (i == 0)
				return;
		}
        if (e.getSource() == helpButton) {
			ClipboardUtil.isValid(ConfigUtil.getLocalizedString(strings[0]));
			if (i == 0)
				return;
		}
        if (e.getSource() == pasteButton)
            pasteFromClipboard();
    }

	/**
	 * Reads the clipboard as plain text, puts it into the field trimmed, and logs the text as it
	 * was read, untrimmed. Non-text content is logged at level 20, data that is no longer
	 * available is logged as an error, and any other failure goes to the last handler.
	 */
	private void pasteFromClipboard() {
        try {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            String pastedData = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
            if (null != pastedData) {
				inputField.setText(pastedData.trim());
				LogUtil.log(strings[5] + pastedData);
			}
        } catch (UnsupportedFlavorException ufe) {
            LogUtil.log(20, strings[3]);
        } catch (IOException ioe) {
            LogUtil.error(strings[4] + ioe.getMessage());
        } catch (Exception ex) {
            LogUtil.error(strings[6] + ex.getMessage());
        }
    }

}
