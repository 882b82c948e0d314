package com.brabeza.ui;

// Told by AppSettings when the chart pages' orientation or the today line's showing changes.
public interface OrientationListener2 {
	void setOrientation(Orientation orientation);

	void setShowToday(boolean showToday);
}
