/*
 * A recorded drawing step that only sets the graphics' font, which later text steps such as
 * FillStringOp read.
 */
package com.brabeza.ui;

import java.awt.Font;
import java.awt.Graphics2D;

public class FontOp implements DrawOperation {
    private final Font font;

    public FontOp(DrawingList list, Font font) {
        this.font = font;
    }

    public void paint(Graphics2D g) {
        g.setFont(font);
    }
}
