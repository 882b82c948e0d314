package com.brabeza.ui;

// Told by AppSettings when the chart pages' orientation or the today line's showing changes.
public interface ChartOptionsListener {
	void setOrientation(Orientation orientation);

	void setShowToday(boolean showToday);
}
