package com.brabeza.ui;

import java.awt.event.FocusListener;

import javax.swing.JPanel;

// Ribbon group or drop-down content, paired with the RibbonDropdownPopup that shows it in a popup window.
public class AbstractRibbonPanel extends JPanel {
	public static boolean earlyExit;
	public static boolean flag;
	public static boolean flowFlag;

	public RibbonDropdownPopup popup;
	AbstractRibbonPanel popupPanel;
	boolean inPopup;
	private RibbonListener popupListener;

	public void setPopup(RibbonDropdownPopup popup) {
		this.popup = popup;
		popup.popupPanel = this;
	}

	public void setPopup(boolean inPopup) {
		this.inPopup = inPopup;
	}

	AbstractRibbonPanel createPopupPanel() {
		return popupPanel;
	}

	void setPopupListener(RibbonListener listener) {
		popupListener = listener;
	}

	FocusListener getFocusListener() {
		return popupListener;
	}
}
