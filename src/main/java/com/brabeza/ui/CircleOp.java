package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

// A circle outline of diameter size with its bounding box at (x, y).
public class CircleOp implements DrawOperation {
    private final DrawingList list;
    private final Shape circle;

    public CircleOp(DrawingList list, float x, float y, float size) {
        this.list = list;
        circle = new Ellipse2D.Float(x, y, size, size);
    }

    public void paint(Graphics2D g) {
        if (list.intersectsClip(g, circle.getBounds()))
            g.draw(circle);
    }
}
