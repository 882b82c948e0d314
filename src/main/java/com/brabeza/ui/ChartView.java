package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JList;

// Drop-down content of the ribbon's display group: the list of LabelListModel.
public class ChartView extends AbstractRibbonPanel {

	public ChartView() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(new JList(new LabelListModel(this)), BorderLayout.CENTER);
	}
}
