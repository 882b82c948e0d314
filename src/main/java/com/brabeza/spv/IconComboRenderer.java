package com.brabeza.spv;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

// Shows each annotation type of the annotation dialog's combo with its icon.
public class IconComboRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		ImageIcon[] icons = AnnotationDialog.getIcons();
		// the combo's own cell shows the selected type
		int at = index < 0 ? AnnotationDialog.getTypeCombo().getSelectedIndex() : index;
		setIcon(icons != null && at >= 0 && at < icons.length ? icons[at] : null);
		return this;
	}
}
