/*
 * Records a fill, two colour changes with different flags and an oval into a DrawingList. It then
 * paints the list into a 10 by 10 image and checks the colour at three pixels.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class DrawingListTest {
    @Test
    public void replaysOperationsInListOrder() {
        DrawingList list = new DrawingList();
        list.addFillRect(false, 0, 0, 4, 4);
        list.addColor(true, Color.RED);
        list.addColor(false, Color.BLUE);
        list.addOval(false, 8, 0, 8, 9);
        // The oval runs from x 8 to x 16, so the 10-pixel image clips it.
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        list.paint(image.createGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(1, 1));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(8, 1));
        // A new TYPE_INT_RGB image starts with every pixel at zero, which is black. Pixel (6, 5)
        // lies outside the 4 by 4 square and left of the oval's x of 8, so it stays unpainted.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(6, 5));
    }
}
