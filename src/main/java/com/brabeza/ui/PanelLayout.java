package com.brabeza.ui;

import java.awt.Color;
import java.awt.Point;

// The axis of TimelineChart: the time line from its origin, and beside it the edge of the band of marker dates.
public class PanelLayout {
	private float labelWidth;
	private float plotLength;
	private Point origin;

	public void setLabelWidth(float labelWidth) {
		this.labelWidth = labelWidth;
	}

	public void setPlotLength(float plotLength) {
		this.plotLength = plotLength;
	}

	public void setOrigin(Point origin) {
		this.origin = origin;
	}

	public void draw(DrawingList canvas, Orientation orientation) {
		canvas.addColor(false, Color.black);
		if (orientation == Orientation.LANDSCAPE) {
			canvas.addLine(false, origin.x, origin.y, origin.x + plotLength, origin.y);
			canvas.addLine(false, origin.x, origin.y + labelWidth, origin.x + plotLength, origin.y + labelWidth);
		} else {
			canvas.addLine(false, origin.x, origin.y, origin.x, origin.y + plotLength);
			canvas.addLine(false, origin.x + labelWidth, origin.y, origin.x + labelWidth, origin.y + plotLength);
		}
	}
}
