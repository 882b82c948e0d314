/*
 * Shows one shared modal dialog for typing a date as text in the pattern from Settings, and
 * reports through static fields. A caller runs show, which blocks while the modal dialog is
 * visible, then reads result (1 for OK with parsable text, 2 otherwise) and calls getDate. The
 * instance, text field and format are static, so show must run before getDate. Each show rebuilds
 * the format from the current setting.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateDialog extends JDialog implements ActionListener {
	private static DateDialog instance;

	private static final String okCommand;
	private static final String cancelCommand;

	public static int result;

	private static final String errorMessage;

	private JPanel panel;
	private static JTextField dateField;
	private JLabel titleLabel;
	private JLabel hintLabel;
	private JButton okBtn, cancelBtn; // their commands are one blank: told apart by source
	private static SimpleDateFormat dateFormat;

	private static final String[] strings;

	public DateDialog() throws HeadlessException {
		super(AppFrameBase.instance);
		setModal(true);
		setResizable(false);

		buildLayout();
		getContentPane().add(this.panel, BorderLayout.CENTER);
		pack();

		// pack sizes the dialog to its layout. The width then gets 25 extra pixels and the height
		// stays as packed.
		double w = getSize().getWidth();
		double h = getSize().getHeight();
		setSize((int)w + 25, (int)h);

		// Hiding instead of disposing lets show reuse the single instance, and a window close
		// leaves result at the 2 that show set.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		titleLabel = new JLabel();
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(titleLabel);

		panel.add(Box.createVerticalStrut(5));

		dateField = new JTextField();
		panel.add(dateField);
		dateField.setAlignmentX(Component.LEFT_ALIGNMENT);

		panel.add(Box.createVerticalStrut(5));

		// strings[5] is only the starting text, since updateHint replaces it on every show.
		hintLabel = new JLabel(strings[5]);
		Font font = hintLabel.getFont();
		Font font2 = new Font(font.getName(), Font.ITALIC, font.getSize());
		hintLabel.setFont(font2);
		panel.add(hintLabel);

		panel.add(Box.createVerticalStrut(15));

		okBtn = ClipboardUtil.createButton(okCommand, this);
		cancelBtn = ClipboardUtil.createButton(cancelCommand, this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelBtn);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(okBtn);

		Container contentPane = getContentPane();
		contentPane.add(this.panel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// Enter triggers okBtn, so it goes through the same validation as a click.
		getRootPane().setDefaultButton(okBtn);
	}

	/**
	 * Returns the entered date, or null if it cannot be parsed.
	 */
	public static Date getDate() {
		// Requires a prior show, which creates dateField and sets dateFormat. parse reads from the
		// start of the text and may stop before its end. Unparsable text gives null.
		Date res = null;
		String value = dateField.getText();
		if (value != null) {
			try {
				res = dateFormat.parse(value);
			} catch (ParseException e) {
				/// expected exception
			}
		}
		return res;
	}

	/**
	 * Formats one fixed sample day in the current pattern so the hint shows the expected layout,
	 * with strings[2] placed between the localized label and the sample.
	 */
	private void updateHint() {
		Calendar cal = Calendar.getInstance();
		cal.set(2007, Calendar.DECEMBER, 30);

		String hint = ConfigUtil.getLocalizedString(strings[1]) + strings[2] + dateFormat.format(cal.getTime());
		hintLabel.setText(hint);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Cancel keeps result at 2, and the dialog hides whether or not BaseColumnType.flag is
		// set, here or at the final setVisible.
		if (event.getSource() == cancelBtn) {
			result = 2;
			if (!BaseColumnType.flag) {
				setVisible(false);
				return;
			}
		}
		if (event.getSource() == okBtn) {
			// Invalid text shows the localized error and keeps the dialog open with result still
			// 2.
			if (!isValidDate()) {
				JOptionPane.showMessageDialog(AppFrameBase.instance, errorMessage);
				return;
			}
			result = 1;
		}
		setVisible(false);
	}

	/**
	 * Any exception, including one from null text, counts as invalid. The parsed value is thrown
	 * away and only recomputed by getDate.
	 */
	private boolean isValidDate() {
		boolean res = true;
		try {
			dateFormat.parse(dateField.getText());
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	public static void show(Date date, String title) {
		// Reset first, so closing the window without a button still reads as 2.
		result = 2;
		if (instance == null) {
			instance = new DateDialog();
		}
		// A new format on each call makes a changed date setting apply to the hint, the prefilled
		// text and later parsing.
		dateFormat = new SimpleDateFormat(Settings.getDateFormat().getValue());
		instance.updateHint();
		instance.titleLabel.setText(title);
		// A null date leaves the field empty.
		String dateStr = date == null ? "" : dateFormat.format(date);
		dateField.setText(dateStr);
		Frame frame = JOptionPane.getFrameForComponent(AppFrameBase.instance);
		instance.setLocationRelativeTo(frame);
		instance.setVisible(true);
	}
static {
String[] strs = new String[6];
strs[0] = decode(toXorChars(""));
strs[1] = decode(toXorChars(""));
strs[2] = decode(toXorChars(""));
strs[3] = decode(toXorChars(""));
strs[4] = decode(toXorChars(""));
strs[5] = decode(toXorChars(""));
strings = strs;
instance = null;
okCommand = ConfigUtil.getLocalizedString(decode(toXorChars("")));
cancelCommand = ConfigUtil.getLocalizedString(decode(toXorChars("")));
result = 2;
errorMessage = ConfigUtil.getLocalizedString(decode(toXorChars("")));
}
// First step of decoding a string constant: a single character gets an extra mask.
private static char[] toXorChars(String msg) {
char key[] = msg.toCharArray();
if (key.length == 1) {
key[0] ^= 0x4d;
}
return key;
}
// Second step of decoding a string constant: XOR with a repeating five-value mask.
private static String decode(char key[]) {
for (int i = 0; i < key.length; i++) {
int mask;
switch (i % 5) {
case 0: mask = 90; break;
case 1: mask = 34; break;
case 2: mask = 105; break;
case 3: mask = 121; break;
default: mask = 77; break;
}
key[i] ^= mask;
}
return new String(key).intern();
}
}
