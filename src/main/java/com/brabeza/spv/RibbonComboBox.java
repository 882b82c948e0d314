package com.brabeza.spv;

import javax.swing.JButton;

import com.brabeza.ui.FilterCombo;

// A ribbon combo box: its items' labels may all be blank, so the chosen position tells them apart. Its arrow
// button (a taskButton or groupFourToggle) is taken off the ribbon once the ribbon is built.
class RibbonComboBox extends FilterCombo {
	RibbonComboBox(RibbonModel owner, JButton arrow) {
	}
}
