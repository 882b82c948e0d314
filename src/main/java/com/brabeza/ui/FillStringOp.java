package com.brabeza.ui;

import java.awt.Graphics2D;

// A string at (x, y) filled as the outline of its glyphs.
public class FillStringOp implements DrawOperation {
    private final String text;
    private final float x, y;

    public FillStringOp(DrawingList list, String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics2D g) {
        g.fill(g.getFont().createGlyphVector(g.getFontRenderContext(), text).getOutline(x, y));
    }
}
