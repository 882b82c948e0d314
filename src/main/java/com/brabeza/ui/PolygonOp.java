/*
 * Records one filled polygon in a DrawingList and fills it on paint, but only when its bounds meet
 * the current clip.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

// A filled polygon.
public class PolygonOp implements DrawOperation {
    private final DrawingList list;
    private final int[] xs, ys;
    private final int n;
    private final Rectangle bounds;

    public PolygonOp(DrawingList list, int[] xs, int[] ys, int n) {
        this.list = list;
        this.xs = xs;
        this.ys = ys;
        this.n = n;
        // The bounds are worked out once, from the first n points, so each repaint only needs a
        // rectangle test.
        bounds = list.pointsBounds(xs, ys, n);
    }

    public void paint(Graphics2D g) {
        // Polygons lying wholly outside the clip are skipped, since filling them would change no
        // visible pixel.
        if (list.intersectsClip(g, bounds))
            g.fillPolygon(xs, ys, n);
    }
}
