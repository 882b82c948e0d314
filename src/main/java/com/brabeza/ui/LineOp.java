/*
 * A recorded drawing step that draws one line. Its clip test uses the rectangle that
 * DrawingList.cornersBounds builds once from the end points, truncated to ints.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class LineOp implements DrawOperation {
    private final DrawingList list;
    private final Line2D line;
    private final Rectangle bounds;

    public LineOp(DrawingList list, float x1, float y1, float x2, float y2) {
        this.list = list;
        line = new Line2D.Float(x1, y1, x2, y2);
        bounds = list.cornersBounds((int) x1, (int) y1, (int) x2, (int) y2);
    }

    public void paint(Graphics2D g) {
        if (list.intersectsClip(g, bounds))
            g.draw(line);
    }
}
