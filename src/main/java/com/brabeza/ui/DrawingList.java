/*
 * Collects drawing operations in a linked list and replays them onto a Graphics2D. Each add method
 * wraps its arguments in an operation object built with this list as owner and puts it at the
 * front or the end. The geometry helpers compute bounds, and intersectsClip uses the public
 * clipping flag and the context's clip to decide whether a region needs drawing.
 * DrawFlags.singleStep changes both adding and painting, as noted on those methods.
 */
package com.brabeza.ui;

import com.brabeza.spv.LogUtil;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.util.Iterator;
import java.util.LinkedList;

public class DrawingList extends LinkedList<DrawOperation> {
    /**
     * While false, both intersectsClip overloads report every region as visible.
     */
    public boolean clipping = false;


    /**
     * Returns false only when clipping is on, bounds is non-null and the context clip is a
     * Rectangle that bounds does not intersect; a null clip or a clip of any other shape counts as
     * visible.
     */
    boolean intersectsClip(Graphics2D g, Rectangle bounds) {
        if(!clipping)
            return true;
        if(null == bounds)
            return true;
        Rectangle gClip = null;
        Shape shape = g.getClip();
        if(shape instanceof Rectangle)
        {
            return bounds.intersects((Rectangle) g.getClip());
        }
        else
            return true;
    }


    /**
     * Same test for an arbitrary Shape, using Shape.intersects with the clip rectangle; there is
     * no null check, so bounds must be non-null whenever clipping is on and the clip is a
     * Rectangle.
     */
    boolean intersectsClip(Graphics2D g, Shape bounds) {
        if(!clipping)
            return true;
        Rectangle gClip = null;
        Shape shape = g.getClip();
        if(shape instanceof Rectangle) {
            return bounds.intersects((Rectangle) g.getClip());
        }
        else
            return true;
    }    

  
    /**
     * Builds the smallest Rectangle covering the first n points, pairing x and y by index; points
     * (1,5), (4,2) and (3,3) give x 1, y 2, width 3, height 3. Both arrays need at least n
     * entries.
     */
    Rectangle pointsBounds(int[] x, int[] y, int n) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < n; i++) {
            int xi = x[i];
            int yi = y[i];

            if (xi < minX)
                minX = xi;
            if (xi > maxX)
                maxX = xi;
            if (yi < minY)
                minY = yi;
            if (yi > maxY)
                maxY = yi;
            // In single-step mode only the first point is measured, so the result has zero width
            // and height.
            if (DrawFlags.singleStep)
                break;
        }

        // If construction throws, the failure is logged and null is returned to the caller.
        try {

            Rectangle ret = null;
            ret = new Rectangle(minX,
                    minY,
                    maxX - minX,
                    maxY - minY);
            return ret;
        } catch(Exception e) {
            LogUtil.error(strings);
        }
        return null;
    }

    /**
     * Bounds of the box with two opposite corners, grown by one unit on every side; corners (5,2)
     * and (1,8) give xMin 0, xMax 6, yMin 1, yMax 9, so Rectangle(0, 1, 6, 8), whatever the corner
     * order.
     */
    Rectangle cornersBounds(int x1, int y1, int x2, int y2) {
        Rectangle bounds = null;
        int xMin = Math.min(x1, x2) - 1;
        int xMax = Math.max(x1, x2) + 1;
        int yMin = Math.min(y1, y2) - 1;
        int yMax = Math.max(y1, y2) + 1;
        try {

            bounds = new Rectangle(xMin, yMin, xMax - xMin, yMax - yMin);
        } catch(Exception e) {
            LogUtil.error(strings);
        }

        return bounds;
    }


    /**
     * Every add method follows this pattern: with first false the operation is appended; with
     * first true it goes to the head and, in single-step mode only, is appended as well, so the
     * same object then sits at both ends.
     */
    public void addImage(boolean first,
  
                         Image img,
                         float x, float y, ImageObserver observer) {
        ImageOp io = new ImageOp(this, img, x, y, observer);
        if(first)
        {
            addFirst(io);
            if(!DrawFlags.singleStep) return;
        }
        addLast(io);
    }

    public void addText(boolean first, String string,
                        double x2, double y2, double ang,
                        Font f,
                        Double startAngle,
                        Double arcAngle) {
        TextOp to = new TextOp(this, string, x2, y2, ang, f, startAngle, arcAngle);
        if(first)
        {
            addFirst(to);
            if(!DrawFlags.singleStep) return;
        }
        addLast(to);
    }

    public void addColor(boolean first, Color c) {
        ColorOp co = new ColorOp(this, c);
        if(first)
        {
            addFirst(co);
            if(!DrawFlags.singleStep) return;
        }
        addLast(co);
    }

    public void addFont(boolean first, Font f) {
        FontOp fo = new FontOp(this, f);
        if(first)
        {
            addFirst(fo);
            if(!DrawFlags.singleStep) return;
        }
        addLast(fo);

    }

    public void addPolygon(boolean first, int[] np, int[] mp, int n) {
        PolygonOp po = new PolygonOp(this, np, mp, n);
        if(first)
        {
            addFirst(po);
            if(!DrawFlags.singleStep) return;
        }
        addLast(po);
    }

    public void addPolyline(boolean first, int[] np, int[] mp, int n) {
        PolylineOp po = new PolylineOp(this, np, mp, n);
        if(first)
        {
            addFirst(po);
            if(!DrawFlags.singleStep) return;
        }
        addLast(po);
    }

    public void addLine(boolean first, float x1, float y1, float x2, float y2) {
        LineOp lo = new LineOp(this, x1, y1, x2, y2);
        if(first)
        {
            addFirst(lo);
            if(!DrawFlags.singleStep) return;
        }
        addLast(lo);
    }

    public void addCircle(boolean first, float x, float y, float size) {
        CircleOp co = new CircleOp(this, x, y, size);
        if(first)
        {
            addFirst(co);
            if(!DrawFlags.singleStep) return;
        }
        addLast(co);
    }

    public void addFillRect(boolean first, float x, float y,
                            float g, float h) {
        FillRectOp fro = new FillRectOp(this, x, y, g, h);
        if(first)
        {
            addFirst(fro);
            if(!DrawFlags.singleStep) return;
        }
        addLast(fro);
    }

    public void addArc(boolean first, float x, float y, float cx, float cy,
                       float sa, float ea) {
        ArcOp ao = new ArcOp(this, x, y, cx, cy, sa, ea);
        if(first)
        {
            addFirst(ao);
            if(!DrawFlags.singleStep) return;
        }
        addLast(ao);
    }

    public void addFillArc(boolean first, float x, float y, float cx, float cy,
                           float sa, float ea) {
        FillArcOp fao = new FillArcOp(this, x, y, cx, cy, sa, ea);
        if(first)
        {
            addFirst(fao);
            if(!DrawFlags.singleStep) return;
        }
        addLast(fao);
    }

  
    public void addString(boolean first, String string, float x, float y) {
        StringOp so = new StringOp(this, string, x, y);
        if(first)
        {
            addFirst(so);
            if(!DrawFlags.singleStep) return;
        }
        addLast(so);
    }

    public void addStringClipped(boolean first, String string,
                                 float x, float y, Shape vi) {
        StringOp so = new StringOp(this, string, x, y, vi);
        if(first)
        {
            addFirst(so);
            if(!DrawFlags.singleStep) return;
        }
        addLast(so);
    }

    public void addFillString(boolean first, String string,
                              float x, float y) {
        FillStringOp fso = new FillStringOp(this, string, x, y);
        if(first)
        {
            addFirst(fso);
            if(!DrawFlags.singleStep) return;
        }
        addLast(fso);
    }


    public void addOval(boolean first,
                        float x,
                        float y,
                        float width,
                        float height) {
        LineOp oo = new LineOp(this, x, y, width, height); // its callers pass the two end points of a line
        if(first)
        {
            addFirst(oo);
            if(!DrawFlags.singleStep) return;
        }
        addLast(oo);
    }

    /**
     * Draws the operations in list order on the given context; an empty list returns at once, and
     * in single-step mode only the head operation is painted.
     */
    public synchronized void paint(Graphics2D gContext) {
        if(isEmpty())
            return;

        Iterator li = iterator();
        int size = size();        
        // The count is taken once from size(), so the list must not change while painting.
        for(int i = 0; i < size; i++) {
            DrawOperation dop = (DrawOperation) li.next();
            dop.paint(gContext);
            if(DrawFlags.singleStep) return;
        }

    }    

    private static final String strings = decode("");

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String s) {
        // The result is interned, so equal decoded texts share one instance.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 55; break;
                case 1: key = 32; break;
                case 2: key = 97; break;
                case 3: key = 109; break;
                default: key = 48; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
