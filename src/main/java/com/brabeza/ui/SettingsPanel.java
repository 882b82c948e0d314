/*
 * A read-only page that shows the open document's settings in one column of text fields and check
 * boxes. initLayout builds the column and the scroll pane that getComponent returns; update stores
 * the document, and refresh copies its values into the fields. The page has no column lookup and
 * ignores entry selection.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;

/**
 * The settings page (view 4): the open document's settings, read only.
 */
public class SettingsPanel extends JPanel implements RibbonComponent, Displayable {
	private final JTextField parentField = new JTextField();
	private final JCheckBox readOnlyBox = new JCheckBox();
	private final JCheckBox exportBox = new JCheckBox();
	private final JCheckBox flaggedBox = new JCheckBox();
	private final JTextField excludedField = new JTextField();
	private final JTextField numberField = new JTextField();
	private final JTextField dayField = new JTextField();
	private final JTextField typesField = new JTextField();
	private JScrollPane scrollPane = null;
	/**
	 * Null until update is called; while it is null, refresh leaves the fields as they are.
	 */
	private AppSettings document = null;

	public void initLayout() {
		JPanel fields = new JPanel(new GridLayout(0, 1));
		// Text fields are made non-editable rather than disabled, so their text can still be
		// selected; check boxes are disabled so that clicks cannot change them.
		for (JComponent field : new JComponent[] { parentField, readOnlyBox, exportBox, flaggedBox, excludedField,
				numberField, dayField, typesField }) {
			if (field instanceof JTextField) {
				((JTextField) field).setEditable(false);
			} else {
				field.setEnabled(false);
			}
			fields.add(field);
		}
		setLayout(new BorderLayout());
		add(fields, BorderLayout.NORTH);
		// The scroll pane wraps this panel itself, so getComponent returns null until initLayout
		// has run.
		scrollPane = new JScrollPane(this);
	}

	public void refresh() {
		if (document != null) {
			parentField.setText(document.getParentPath());
			readOnlyBox.setSelected(document.isReadOnly());
			exportBox.setSelected(document.canExport());
			flaggedBox.setSelected(document.isFlagged());
			excludedField.setText(document.getExcludedIds().toString());
			// Assumes the document's number format is a DecimalFormat; any other NumberFormat
			// throws ClassCastException here.
			numberField.setText(((DecimalFormat) document.getNumberFormat()).toPattern());
			dayField.setText(String.valueOf(document.getFirstDayOfWeek()));
			typesField.setText(document.getTypeNames().toString());
		}
	}

	@Override
	public void update(AppSettings settings) {
		document = settings;
		refresh();
	}

	@Override
	public int getViewId() {
		return 4;
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public ColumnLookup getColumnLookup() {
		return null;
	}

	@Override
	public void selectEntry(DataRow entry) {
	}
}
