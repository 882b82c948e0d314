package com.brabeza.ui;

// how the chart pages lay out the time axis
public enum Orientation {
    LANDSCAPE, PORTRAIT;

    // the ribbon shows landscape chosen at start
    public static Orientation getDefaultOrientation() {
        return LANDSCAPE;
    }
}
