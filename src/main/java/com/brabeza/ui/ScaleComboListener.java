package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// The calendar preview's period selector: shows the period of the chosen length (DatePart order).
class ScaleComboListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		CalendarPanel.setScale(DatePart.values()[((JComboBox<?>) e.getSource()).getSelectedIndex()]);
		CalendarPanel.refreshView();
	}
}
