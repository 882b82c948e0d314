/*
 * A drawing operation that paints one string in its own font, rotated by angle radians about
 * (anchorX, anchorY). paint then restores the graphics' transform and font, so later operations
 * draw unaffected.
 */
package com.brabeza.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

// Text drawn at (x, y) in the given font, turned by angle (radians) about (anchorX, anchorY).
public class TextOp implements DrawOperation {
    private final String text;
    private final double x, y, angle;
    private final Font font;
    private final Double anchorX, anchorY;

    public TextOp(DrawingList list, String text, double x, double y, double angle, Font font, Double anchorX, Double anchorY) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.font = font;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void paint(Graphics2D g) {
        AffineTransform transform = g.getTransform();
        Font oldFont = g.getFont();
        g.setFont(font);
        // Both anchors are unboxed here, so they must be non-null; an angle of 0 draws the text
        // unrotated at (x, y).
        g.rotate(angle, anchorX, anchorY);
        g.drawString(text, (float) x, (float) y);
        g.setTransform(transform);
        g.setFont(oldFont);
    }
}
