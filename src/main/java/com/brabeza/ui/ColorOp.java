/*
 * Sets the current color on the graphics, which the drawing list's later shapes then use; it draws
 * nothing, so it needs no clip check.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public class ColorOp implements DrawOperation {
    private final Color color;

    public ColorOp(DrawingList list, Color color) {
        this.color = color;
    }

    public void paint(Graphics2D g) {
        g.setColor(color);
    }
}
