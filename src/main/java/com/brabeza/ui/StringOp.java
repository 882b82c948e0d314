/*
 * A drawing operation that draws a string at (x, y), optionally limited to a clip shape that is
 * intersected with the graphics' current clip.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Shape;

// A string at (x, y); with a clip shape, only the part inside that shape is drawn.
public class StringOp implements DrawOperation {
    private final DrawingList list;
    private final String text;
    private final float x, y;
    private final Shape clip;

    public StringOp(DrawingList list, String text, float x, float y) {
        this(list, text, x, y, null);
    }

    public StringOp(DrawingList list, String text, float x, float y, Shape clip) {
        this.list = list;
        this.text = text;
        this.x = x;
        this.y = y;
        this.clip = clip;
    }

    public void paint(Graphics2D g) {
        if (clip == null) {
            g.drawString(text, x, y);
        } else if (list.intersectsClip(g, clip)) {
            Shape oldClip = g.getClip();
            g.clip(clip);
            g.drawString(text, x, y);
            g.setClip(oldClip);
        }
    }
}
