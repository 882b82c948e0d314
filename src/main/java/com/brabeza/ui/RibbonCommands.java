package com.brabeza.ui;

import com.brabeza.spv.RibbonModel;

import java.awt.Component;

import javax.swing.JButton;

// The ribbon's controls that JFrameRibbonTest enables once a document is open and then per view
// (collectTrackedItems): view* only for views with a filter bar, menu* only for searchable views,
// extra* always. The tab, gallery and group controls belong to ribbon parts the first commit
// does not have: they are plain buttons that are never shown.
public class RibbonCommands {
	public Component tabButton = new JButton();
	public Component tabToggle = new JButton();
	public Component groupButton = new JButton();
	public Component galleryButton = new JButton();
	public Component galleryToggle = new JButton();
	public Component galleryOption = new JButton();
	public Component menuOption = new JButton();
	public Component menuButton;
	public Component menuToggle;
	public Component viewButton;
	public Component viewToggle;
	public Component viewOption;
	public Component viewSelector;
	public Component viewPicker;
	public Component viewSwitch;
	public Component viewControl;
	public Component viewCommand;
	public Component viewAction;
	public Component viewChoice;
	public Component viewSetting;
	public Component viewFilter;
	public Component viewMode;
	public Component extraButton;
	public Component extraToggle;
	public Component extraOption;
	public Component extraSelector;
	public Component extraPicker;
	public Component extraSwitch;
	public Component extraControl;
	public Component extraCommand;
	public Component extraAction;
	public Component extraChoice;
	public Component extraSetting;
	public Component extraFilter;

	RibbonCommands(RibbonModel model, RibbonPanel2 file, Component searchButton, Component searchField) {
		menuButton = searchButton;
		menuToggle = searchField;
		viewButton = model.buttonG1;
		viewToggle = model.buttonG2;
		viewOption = model.filterCheckBox;
		viewSelector = model.typeBox;
		viewPicker = model.groupBox;
		viewSwitch = model.sortBox;
		viewControl = model.successorBox;
		viewCommand = model.filterBox;
		viewAction = model.typeLabel;
		viewChoice = model.groupLabel;
		viewSetting = model.sortLabel;
		viewFilter = model.successorLabel;
		viewMode = model.filterLabel;
		extraButton = model.buttonD1;
		extraToggle = model.buttonD2;
		extraOption = model.buttonF1;
		extraSelector = model.buttonF2;
		extraPicker = model.buttonF3;
		extraSwitch = model.radioOne;
		extraControl = model.expandButton;
		extraCommand = model.radioTwo;
		extraAction = model.buttonH2;
		extraChoice = file.firstItemButton;
		extraSetting = file.secondItemButton;
		extraFilter = file.fifthItemButton;
	}
}
