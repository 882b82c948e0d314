package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the given size that lays its parts out along one axis (BoxLayout X_AXIS 0, Y_AXIS 1), with an
 * optional empty margin, and adds labels, fields, radios, check boxes and combos in one call.
 */
public class SpacedPanel extends JPanel {
	public SpacedPanel(Dimension size, int axis) {
		this(size, axis, 0);
	}

	public SpacedPanel(Dimension size, int axis, int pad) {
		setLayout(new BoxLayout(this, axis));
		setPreferredSize(size);
		setBorder(BorderFactory.createEmptyBorder(pad, pad, pad, pad));
	}

	public void addComponent(Component c) {
		add(c);
	}

	public void addContent(Component c) {
		addComponent(c);
	}

	public void addSpaced(Component c) {
		addComponent(c);
	}

	public void addSpacer(Component c) {
		addComponent(c);
	}

	public void addRow(Component[] row) {
		for (Component c : row) {
			add(c);
		}
	}

	public void addLabel(String text) {
		add(new JLabel(text));
	}

	public void addText(String text) {
		addLabel(text);
	}

	public void addFiller() {
		add(Box.createHorizontalGlue());
	}

	public void addFixedLabel(FixedLabel label) {
		add(label);
	}

	public JLabel addIconLabel(String text, ImageIcon icon) {
		JLabel label = new JLabel(text, icon, JLabel.LEADING);
		add(label);
		return label;
	}

	// the action command is the label: a button group's selection tells which radio was chosen
	public JRadioButton addRadio(String label, boolean selected) {
		JRadioButton radio = new JRadioButton(label, selected);
		radio.setActionCommand(label);
		add(radio);
		return radio;
	}

	public JRadioButton addRadioButton(String label, boolean selected) {
		return addRadio(label, selected);
	}

	public JCheckBox addCheck(String label, boolean selected) {
		JCheckBox check = new JCheckBox(label, selected);
		add(check);
		return check;
	}

	// a plain text field: the reader parses and checks the amount
	public AmountField addAmountField(String text, int min, int max, int columns) {
		AmountField field = new AmountField(text, columns);
		add(field);
		return field;
	}

	// items may share one (blank) text: the combo keeps the chosen position
	public JComboBox addCombo(Vector items, String selected) {
		JComboBox combo = new FilterCombo(items);
		combo.setSelectedItem(selected);
		add(combo);
		return combo;
	}

	public JComboBox addComboBox(Vector<String> items, String selected) {
		return addCombo(items, selected);
	}
}
