package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;

// An open arc of the ellipse in (x, y, width, height), from start over extent degrees.
public class ArcOp implements DrawOperation {
    private final DrawingList list;
    private final Shape arc;

    public ArcOp(DrawingList list, float x, float y, float width, float height, float start, float extent) {
        this.list = list;
        arc = new Arc2D.Float(x, y, width, height, start, extent, Arc2D.OPEN);
    }

    public void paint(Graphics2D g) {
        if (list.intersectsClip(g, arc.getBounds()))
            g.draw(arc);
    }
}
