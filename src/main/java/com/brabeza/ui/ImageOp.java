/*
 * A recorded drawing step that draws one image with its top-left corner at (x, y), truncated to
 * whole pixels, reporting loading to the given observer.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class ImageOp implements DrawOperation {
    private final Image image;
    private final float x, y;
    private final ImageObserver observer;

    public ImageOp(DrawingList list, Image image, float x, float y, ImageObserver observer) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.observer = observer;
    }

    public void paint(Graphics2D g) {
        g.drawImage(image, (int) x, (int) y, observer);
    }
}
