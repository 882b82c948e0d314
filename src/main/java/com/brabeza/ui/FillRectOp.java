/*
 * A recorded drawing step that fills one rectangle, built once at construction; painting is
 * skipped when the owning DrawingList finds its bounds outside the clip.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class FillRectOp implements DrawOperation {
    private final DrawingList list;
    private final Shape rect;

    public FillRectOp(DrawingList list, float x, float y, float width, float height) {
        this.list = list;
        rect = new Rectangle2D.Float(x, y, width, height);
    }

    public void paint(Graphics2D g) {
        if (list.intersectsClip(g, rect.getBounds()))
            g.fill(rect);
    }
}
