package com.brabeza.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import com.brabeza.spv.ClipboardUtil;

// A node of the diagram (RibbonContext) for one row. A node records its drawing in painter (each operation put first,
// so they are replayed last to first) and replays it in finishPaint. PolygonRibbonButton and StatusPanel name the same
// parts differently (left/leftX, paintItem/drawBody, hitTest/containsPoint, scale/applyTransform, ...): both are here.
public abstract class RibbonItem extends JComponent {
	public static boolean earlyExit = false;
	public static boolean flag = false;
	public static RibbonItem selectedItem = null;
	public boolean selected = false;

	protected final RibbonConfig config;
	protected final RibbonContext context;
	protected DrawingList painter = new DrawingList();
	protected Font labelFont = ClipboardUtil.getFont();
	protected int left, top, right, bottom;
	protected int leftX, topY, rightX, bottomY;
	protected int[] outlineX, outlineY, highlightX, highlightY, shiftedX, shiftedY;
	protected Color textColor = new Color(0, 0, 128);
	protected Color detailColor = Color.DARK_GRAY;
	protected Color normalBackground = Color.WHITE, normalForeground = new Color(255, 250, 205);
	protected Color hoverBackground = Color.WHITE, hoverForeground = new Color(200, 220, 255);
	// drawn under the node's lines: see-through
	protected Color shapeFillColor = Color.WHITE, shapeBorderColor = new Color(120, 200, 120, 110);
	private Graphics2D graphics;

	public RibbonItem(RibbonConfig config, RibbonContext context) {
		this.config = config;
		this.context = context;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	// the selected node is drawn highlighted
	@Override
	protected void paintComponent(Graphics g) {
		graphics = (Graphics2D) g.create();
		graphics.scale(context.getZoom(), context.getZoom());
		graphics.setColor(Color.DARK_GRAY);
		if (this == selectedItem) {
			paintHover(graphics);
		} else {
			paintNormal(graphics);
		}
		graphics.dispose();
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_CLICKED && hitTest(e.getX(), e.getY())) {
			context.select(this);
		}
		super.processMouseEvent(e);
	}

	public int getPreferredWidth() {
		return getShapeWidth();
	}

	public int getPreferredHeight() {
		return getShapeHeight();
	}

	public int getShapeWidth() {
		return 0;
	}

	public int getShapeHeight() {
		return 0;
	}

	public void paintHover(Graphics g) {
		paintShape(g);
	}

	public void paintNormal(Graphics g) {
		drawBody(g, shapeFillColor, shapeBorderColor);
	}

	public void paintShape(Graphics g) {
	}

	public void paintItem(Graphics g, Color background, Color foreground) {
	}

	public void drawBody(Graphics g, Color fillColor, Color borderColor) {
	}

	// the rule under the title; it and the marks after it take the title's colour
	protected void paintFrame(int left, int top, int right, Color color) {
		painter.addLine(true, left + 10, top + 22, right + 5, top + 22);
	}

	public boolean hitTest(int x, int y) {
		return containsPoint(x, y);
	}

	public boolean containsPoint(int x, int y) {
		return false;
	}

	public int scale(int value) {
		return context.scale(value);
	}

	public int applyTransform(int value) {
		return scale(value);
	}

	public void finishPaint() {
		painter.paint(graphics);
		painter.clear();
	}

	public void finishDrawing() {
		finishPaint();
	}

	// the longest start of text that fits in width
	protected String fitText(FontMetrics metrics, Graphics g, String text, int width) {
		int length = text.length();
		while (length > 0 && metrics.stringWidth(text.substring(0, length)) > width) {
			length--;
		}
		return text.substring(0, length);
	}
}
