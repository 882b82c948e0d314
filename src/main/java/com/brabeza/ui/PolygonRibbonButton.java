/*
 * Draws a slanted, four-cornered ribbon item and decides whether a mouse point falls on it. Each
 * paint pass first resets the inherited geometry fields to a fixed layout. paintItem then queues
 * progress lines, the frame, the text labels and the outline polygon on the inherited painter, and
 * records a polygon as the hit area. hitTest reuses that recorded polygon after scaling, so it
 * answers false until the item has been painted once.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class PolygonRibbonButton extends RibbonItem {

	/**
	 * Preferred width, 220 + 47 = 267; the constructor also uses it for both preferred dimensions.
	 */
	public static int iconSize = 220 + 47;
	/**
	 * Horizontal factor for the body: the right edge is left + baseSize * 110, so the body is 220
	 * pixels wide at 2.
	 */
	private static int baseSize = 2;
	/**
	 * Preferred height: 74 plus baseSize, so 76.
	 */
	public static int bodyHeight = 74 + baseSize;
	/**
	 * Polygon recorded by paintItem; null until the first paint, which makes hitTest return false.
	 */
	private Polygon hitArea = null;
	private boolean visible = true;

	@Override
	public int getPreferredWidth() {
		return iconSize;
	}

	@Override
	public int getPreferredHeight() {
		return bodyHeight;
	}

	public PolygonRibbonButton(RibbonConfig config, RibbonContext context) {
		super(config, context);
		setPreferredSize(new Dimension(iconSize, iconSize));
	}

	/**
	 * Queues the title and five value rows, each row a table prefix followed by a config value.
	 * fitText shortens the title to 220 - 85 = 135 pixels, and a null title stays null. Positions
	 * come from left and top after paintItem shifted them. With left 45 and top 18, right becomes
	 * 135 and bottom 36, so rows land at y 36, 54 and 72 in columns x 45 and 135, and the last row
	 * uses the left column only.
	 */
	public void drawLabels(Graphics g) {
		int padding = 85;
		FontMetrics fontMetrics = getFontMetrics(labelFont);
		String butText = config.getTitle();
		butText = (butText != null) ? fitText(fontMetrics, g, butText, 220 - padding) : null;
		painter.addString(true, butText, left, top);
		painter.addColor(true, textColor);
		right = left + 90;
		bottom = top + 18;
		painter.addString(true, strings[1] + config.getLeftValue(), left, bottom);
		painter.addString(true, strings[0] + config.getRightValue(), right, bottom);
		painter.addString(true, strings[4] + config.getLowerLeftValue(), left, bottom + 18);
		painter.addString(true, strings[2] + config.getLowerRightValue(), right, bottom + 18);
		painter.addString(true, strings[3] + config.getPercentage() + strings[5], left, bottom + 18 * 2);

		painter.addColor(true, Color.BLACK);
		painter.addFont(true, labelFont);
	}

	@Override
	public void paintHover(Graphics g) {
		layoutRegions();
		highlightX = new int[] {left + 20, right + 20, right - 20, left - 20};
		highlightY = new int[] {top + 1, top + 1, bottom + 1, bottom + 1};
		paintItem(g, hoverBackground, hoverForeground);
	}

	@Override
	public void paintNormal(Graphics g) {
		// layoutRegions must run first because paintItem shifts left and top; resetting them on
		// each pass keeps those shifts from piling up.
		layoutRegions();
		paintItem(g, normalBackground, normalForeground);
	}

	@Override
	public void paintItem(Graphics g, Color c1, Color c2) {
		int coordinateCount = 4;
		if (config.getPercentage() == 100) {
			painter.addLine(true, left + 20, top, left + baseSize * 110 - 20, bottom);
			painter.addLine(true, left + 20, top + 74, right - 20, top);
		}
		if (config.getPercentage() > 0 && config.getPercentage() < 100) {
			painter.addLine(true, left + 20, top, left + baseSize * 110 - 20, bottom);
		}
		paintFrame(left, top, right, c2);
		// Moves the label origin 25 right and 18 down before drawLabels, which derives right and
		// bottom from it.
		left += 25;
		top += 18;
		drawLabels(g);
		painter.addPolygon(true, outlineX, outlineY, coordinateCount);
		hitArea = new Polygon(outlineX, outlineY, 4);
		if (config.isSelected()) {
			painter.addPolygon(true, highlightX, highlightY, coordinateCount);
			hitArea = new Polygon(highlightX, highlightY, 4);
	    }

		painter.addColor(true, c2);
		painter.addPolyline(true, outlineX, outlineY, coordinateCount);
		// This last assignment is the one hitTest reads, so the hit area is the outline polygon
		// whether or not the item is selected.
		hitArea = new Polygon(outlineX, outlineY, 4);
		finishPaint();
	}

	/**
	 * Fixed layout: left 20, top 0, right 240, bottom 74. The outline corners x {40, 260, 220, 0}
	 * and y {0, 0, 74, 74} form a parallelogram. Its top edge sits 20 pixels right of the body box
	 * and its bottom edge 20 pixels left.
	 */
	private void layoutRegions() {
		left = 20;
		top = 0;
		right = left + baseSize * 110;
		bottom = top + 74;
		outlineX = new int[] {left + 20, right + 20, right - 20, left - 20};
		outlineY = new int[] {top, top, bottom, bottom};
	}

	@Override
	public boolean hitTest(int x, int y) {
		boolean simplify = RibbonItem.earlyExit;
		if (hitArea == null) {
			return false;
		}
		int xpoints[] = hitArea.xpoints;
		int ypoints[] = hitArea.ypoints;
		Polygon polygon = new Polygon(xpoints, ypoints, 4);
		for (int i = 0; i < polygon.xpoints.length; i++) {
			polygon.xpoints[i] = scale(polygon.xpoints[i]);
			if (simplify) {
				break;
			}
			polygon.ypoints[i] = scale(polygon.ypoints[i]);
		}
		return polygon.inside(x, y);
	}

	/**
	 * Text prefixes used by drawLabels, filled once by the static block below.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static
	{
		// Runs as a small state loop. xorSeed starts at -1, so the default branch fills index 0
		// first. Each later seed stores its result and moves to the next index, until seed 4
		// stores index 5 and leaves the loop. Each character is XORed with one of five key
		// characters, chosen by its position modulo 5, and each result is interned.
		final String[] strings0 = new String[6];
		int stringIndex = 0;
		String currentString = "";
		int xorSeed = -1;
		while (true) {
			final int fxorSeed = xorSeed;
			final char[] chars = currentString.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char xorChar = 0;
				switch (i % 5) {
					case 0:
						xorChar = '9';
						break;
					case 1:
						xorChar = '\030';
						break;
					case 2:
						xorChar = '\025';
						break;
					case 3:
						xorChar = '\r';
						break;
					default:
						xorChar = '{';
						break;
				}
				chars[i] = ((char) (chars[i] ^ xorChar));
			}
			String stringResult = new String(chars).intern();
			switch (fxorSeed) {
				case 0:
					strings0[stringIndex] = stringResult;
					stringIndex = 2;
					currentString = "";
					xorSeed = 1;
					continue;
				case 1:
					strings0[stringIndex] = stringResult;
					stringIndex = 3;
					currentString = "";
					xorSeed = 2;
					continue;
				case 2:
					strings0[stringIndex] = stringResult;
					stringIndex = 4;
					currentString = "";
					xorSeed = 3;
					continue;
				case 3:
					strings0[stringIndex] = stringResult;
					stringIndex = 5;
					currentString = "";
					xorSeed = 4;
					continue;
				case 4:
					strings0[stringIndex] = stringResult;
					break;
				default:
					strings0[stringIndex] = stringResult;
					stringIndex = 1;
					currentString = "";
					xorSeed = 0;
					continue;
			}
			break;
		}
		strings = strings0;
	}

}
