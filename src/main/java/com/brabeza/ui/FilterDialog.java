/*
 * A modal dialog that lets the user choose one value for a table column, either from the distinct
 * values present in that column or as free text. Its state lives in static fields shared by a
 * single lazily created instance. show records the source model and column, builds the instance on
 * first use, refills the combo box and then blocks in setVisible until the dialog is hidden.
 * actionPerformed sets result (1 for an accepted non-blank value, 2 otherwise) and selectedValue,
 * which callers read after show returns. getHandler and isSupportedType also force creation, so
 * the FilterHandler exists.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterDialog extends JDialog implements ActionListener {
	private static FilterDialog instance = null;
	/**
	 * 2 by default, on cancel and on blank input; 1 once a non-blank value is accepted.
	 */
	public static int result = 2;
	
	/**
	 * The cancel and OK labels double as the buttons' action commands; customItem is the combo
	 * entry that unlocks the free-text field.
	 */
	private static final String cancelCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
	private static final String okCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
	private static final String customItem = ConfigUtil.getLocalizedString(decodeString(xorChars("")));

	private static JPanel contentPanel = null;
	private static JComboBox valueCombo = null;
	private static JTextField customField = null;
	private static JButton okButton = null;
	private static JButton cancelButton = null;
	/**
	 * Set by show and read by populate; they must be set before populate runs.
	 */
	private static EntryTableModel source = null;  
	private static String selectedValue = null;
	/**
	 * Assigned only in the constructor, so it is non-null once any instance exists.
	 */
	private static FilterHandler handler = null;
	private static int columnIndex = -1;
	private static final String[] strings;

	FilterDialog() {
		super(AppFrameBase.instance);
		boolean debugMode = BaseColumnType.debugFlag;
		setModal(true);
		setResizable(false);
		
		// buildLayout creates the static widgets that the rest of the constructor and every later
		// call rely on. The size is then packed and widened by 25 pixels, and HIDE_ON_CLOSE keeps
		// the instance for reuse.
		buildLayout();
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		pack();
		handler = new FilterHandler(this);
		setSize(((int)getSize().getWidth()+25), (int)getSize().getHeight());
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setTitle(ConfigUtil.getLocalizedString(strings[4]));
		if (AppFrameBase.debugMode) {
			BaseColumnType.debugFlag = !debugMode;	
		}
	}

	public static void show(EntryTableModel src, int column) {
		// Resetting here means closing the window without pressing a button leaves result at 2,
		// the same as cancel.
		result = 2;
		source = src;
		columnIndex = column;
		Frame frame = JOptionPane.getFrameForComponent(AppFrameBase.instance);
		if (instance == null) {
			instance = new FilterDialog();
		}
		// Runs after the instance exists because the combo box is created in buildLayout, and
		// before setVisible because the modal call blocks.
		populate();
		instance.setLocationRelativeTo(frame);
		instance.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		boolean debugMode = BaseColumnType.debugFlag;
		if (b == true) {
			valueCombo.addActionListener(this);
			customField.setEditable(false);
			customField.setEnabled(false);
			customField.setText("");
			if (debugMode) {
				valueCombo.removeActionListener(this);	
			}
		}
		else {
			valueCombo.removeActionListener(this);
		}
		super.setVisible(b);
	}
	
	/**
	 * The list starts with an empty entry and the custom entry, then each distinct non-null cell
	 * value, with dates shown in the default date format. Order follows the rows, not sorting:
	 * values "b", "a", "b", null give "", custom, "b", "a".
	 */
	private static void populate() {
		boolean debugMode = BaseColumnType.debugFlag;
		TreeSet<String> unique = new TreeSet<String>();
		valueCombo.removeAllItems();
		valueCombo.addItem("");
		valueCombo.addItem(customItem);
		for(int i=0; i<source.entryCount(); i++) {
			 Object value = source.cellValue(i, columnIndex);
			 if (null != value) {
				 String item = null;
				 if ( value instanceof java.util.Date ) {
					 item = DateFormats.formatDefault((Date)value); 
					 if (debugMode) {
						item = value.toString();	 
					 }
				 }
				 else {
					 item = value.toString();
				 }
				 if (unique.add(item)) {
					 valueCombo.addItem(item);
				 }
			 }
			 if (debugMode) {
				break;
			 }
		}
	}
	
	private void enableCustomEntry() {
		customField.setEditable(true);
		customField.setEnabled(true);
	}

	private void disableCustomEntry() {
		customField.setEditable(false);
		customField.setEnabled(false);
	}
	
	private void buildLayout() {
		selectedValue = null;
		cancelButton = createButton(cancelCommand);
		okButton = createButton(okCommand);

		valueCombo = new JComboBox();
		contentPanel = new JPanel();
		customField = new JTextField();
		customField.setEditable(false);
		customField.setEnabled(false);

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));		
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The prompt joins a localized text with a fixed suffix.
		JLabel prompt = new JLabel(ConfigUtil.getLocalizedString(strings[2])+strings[1]);
		prompt.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(prompt);
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(valueCombo);
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(customField);
		contentPanel.add(Box.createVerticalStrut(10));
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.LINE_AXIS));
		southPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		southPanel.add(Box.createHorizontalGlue());
		southPanel.add(okButton);
		southPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		southPanel.add(cancelButton);
		
		Container contentPane = getContentPane();
		contentPane.add(contentPanel, BorderLayout.CENTER);
		contentPane.add(southPanel, BorderLayout.SOUTH);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(String label) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Combo events only switch the free-text field on or off. OK takes the combo value, or the
	 * typed text when the custom entry is chosen. Example: custom entry with text "  " trims to
	 * empty, so result stays 2.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		boolean debugMode = BaseColumnType.debugFlag;
 		if (actionEvent.getSource().equals(valueCombo) == true) {
			if (valueCombo.getSelectedItem().equals(customItem)) {
				enableCustomEntry();
				if (!debugMode) {
					return;
				}
			}
			disableCustomEntry();
			if (!debugMode) {
				return;
			}
 		}
 		if (actionEvent.getSource() == cancelButton) {
 			result = 2;
 			if (!debugMode) {
 				setVisible(false);
 				return;
 			}
 		}
 		if (actionEvent.getSource() == okButton) {
 			selectedValue = (String) valueCombo.getSelectedItem();
 			if (customItem.equals(selectedValue)) {
 				selectedValue = customField.getText();
 			}
 			if (null == selectedValue || "".equals(selectedValue.trim())) {
 				result = 2;
 				if (debugMode) {
 					result = 1;
 				}
 			}
 			else {
 				result = 1;	
 			}
		}
 		setVisible(false);
	}
	
	// column types 150 to 179 and type 1 are supported; creates the dialog on first use
	public static boolean isSupportedType(int cellType) {
		if (instance == null) {
			instance = new FilterDialog();
		}
		return (cellType >= 150 && cellType <= 179) ||
		        cellType == 1;
	}

	public static String getSelectedValue() {
		return selectedValue;
	}
	
	/**
	 * Creating the instance first guarantees the handler has been built before it is returned.
	 */
	public static FilterHandler getHandler() {
		if (instance == null) {
			instance = new FilterDialog();
		}
		return handler;
	}

	/**
	 * Needs the dialog to have been built, since valueCombo is created in buildLayout.
	 */
	public static boolean isCustomSelected() {
		return valueCombo.getSelectedItem().equals(customItem); 
	}

	// flips the single character of one-character literals before decoding
	private static char[] xorChars(String s) {
		// Strings of any other length come back as plain character arrays.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x26;
		}
		return chars;
	}

	// restores an obfuscated string literal
	private static String decodeString(char[] chars) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		// Six entries; this class reads index 4 for the title, and indices 2 and 1 for the prompt
		// label.
		strings = new String[] {
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars(""))
		};
	}
}
