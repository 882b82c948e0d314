package com.brabeza.ui;

import java.util.Date;

import com.brabeza.DataRow;
import com.brabeza.Duration;

// What a node of the diagram shows of its row: name; start and id; finish and duration; percent complete (column 12).
public class RibbonConfig {
	final DataRow row;

	public RibbonConfig(DataRow row) {
		this.row = row;
	}

	public String getTitle() {
		return (String) row.getValue(1);
	}

	public String getLeftValue() {
		return formatDate(2);
	}

	public Object getRightValue() {
		return row.getValue(0);
	}

	public String getLowerLeftValue() {
		return formatDate(3);
	}

	public TimeSpan getLowerRightValue() {
		return new TimeSpan((Duration) row.getValue(4));
	}

	public int getPercentage() {
		Integer percent = (Integer) row.getValue(12);
		return percent == null ? 0 : percent;
	}

	public boolean isSelected() {
		return RibbonItem.selectedItem != null && RibbonItem.selectedItem.config == this;
	}

	private String formatDate(int column) {
		Date date = (Date) row.getValue(column);
		return date == null ? "" : DateFormats.formatCurrent(date);
	}
}
