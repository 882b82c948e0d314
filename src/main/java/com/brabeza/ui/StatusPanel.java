/*
 * Draws a ribbon item as a six-point shape with pointed left and right ends. It shows a title,
 * split over two lines when too wide, two value lines and diagonal level marks driven by a
 * percentage. Drawing is recorded through painter calls. paintShape sets shapeDrawn and builds a
 * polygon shifted 1 px down, then drawBody records labels, outlines, dividers, marks and border
 * before finishDrawing. The last polygon drawn is kept in hitArea, which containsPoint maps
 * through applyTransform before testing a point.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class StatusPanel extends RibbonItem {

    /**
     * Title layout offsets: with two lines, the first moves up by labelOffsetY and the second down
     * by labelLineGap. labelWidth is subtracted from 180 when centering.
     */
    private int labelOffsetY = 10;
    private int labelLineGap = 5;
    private int labelWidth = 20;
    /**
     * Set by paintShape and cleared by drawBody, so the shifted outline is drawn and used for hits
     * only on a call that comes through paintShape.
     */
    private boolean shapeDrawn = false;

    /**
     * Shared by every instance and fixed in the static block: width is 87 + 180 = 267 and height
     * is 76.
     */
    private static int baseX;
    public static int width;
    public static int height;

    /**
     * Remains null until drawBody runs, so containsPoint reports false before the first paint.
     */
    private Polygon hitArea = null;

    public RibbonContext host = null;

    private static final String[] strings;

    static
    {
        // decode the XOR-obfuscated string table
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while(pos < chars.length)
            {
                int key;
                switch(pos % 5)
                {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 5;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }

        baseX = 87;
        width = baseX + 180;
        height = 76;
    }

    @Override
    public int getShapeWidth()
    {
        return width;
    }

    @Override
    public int getShapeHeight()
    {
        return height;
    }

    /**
     * With leftX 37 and rightX 217, the outline points run from x = 0 (leftX - 37) to x = 254
     * (rightX + 37), inside the 267 px width. The body is 74 px tall.
     */
    public StatusPanel(RibbonConfig config, RibbonContext context)
    {
        super(config, context);

        setPreferredSize(new Dimension(width, height));

        leftX = 37;
        rightX = leftX + 180;
        bottomY = topY + 74;
    }

    public void drawLabels(Graphics g)
    {
        boolean flag = RibbonItem.flag;
        String line1 = config.getTitle();
        FontMetrics metrics = getFontMetrics(labelFont);
        int marginX = 10;

        // The title wraps at 135 px. All text starts at x = leftX + (180 - 20) / 2 = 117.
        int textWidth = 220 - 85;
        String label1 = "";
        if(line1 != null)
        {
            label1 = fitText(metrics, g, line1, textWidth);
            if(flag)
            {
                line1 = "";
            }
        }
        else
        {
            line1 = "";
        }

        // the text that did not fit on the first line goes to the second one
        String label2 = line1.substring(label1.length(), line1.length());
        if(label2.length() > label1.length())
        {
            label2 = label2.substring(1, label1.length());
        }

        // A one-line title is drawn at topY + 27. Two lines go at topY + 17 and topY + 32.
        if(label2.length() == 0)
        {
            painter.addString(true, label1, leftX + (180 - labelWidth) / 2, topY + 37 - marginX);
        }
        if(label2.length() != 0 || flag)
        {
            painter.addString(true, label1, leftX + (180 - labelWidth) / 2, topY + 37 - marginX - labelOffsetY);
            painter.addString(true, label2, leftX + (180 - labelWidth) / 2, topY + 37 - marginX + labelLineGap);
        }

        painter.addColor(true, detailColor);
        // The two value lines sit at x = leftX + 90 = 127, at topY + 52 and topY + 72, in
        // detailColor; the color is reset to black afterward.
        int x2 = 90;
        int y2 = 15;
        painter.addString(true, strings[1] + config.getLeftValue(), leftX + x2, topY + 37 + y2);

        int rpY = 35;
        painter.addString(true, strings[0] + config.getRightValue(), leftX + x2, topY + 37 + rpY);
        painter.addColor(true, Color.BLACK);


        painter.addFont(true, labelFont);
    }

    @Override
    public void paintShape(Graphics g)
    {
        shapeDrawn = true;

        int increasingHeight = 1;
        int changeHeight = 37;
        shiftedX = new int[]
        {
            leftX, rightX, rightX + changeHeight, rightX, leftX, leftX - changeHeight
        };
        shiftedY = new int[]
        {
            topY + increasingHeight, topY + increasingHeight, topY + changeHeight + increasingHeight, bottomY + increasingHeight, bottomY + increasingHeight, topY + changeHeight + increasingHeight
        };

        drawBody(g, shapeFillColor, shapeBorderColor);
    }

    /**
     * The outline's middle points at topY + 37 form the pointed ends. Labels are recorded first,
     * then the fill polygon, the two horizontal dividers at topY + 37 and topY + 57, the level
     * marks, and finally the border polyline in borderColor.
     */
    @Override
    public void drawBody(Graphics g, Color fillColor, Color borderColor) {
        boolean flag = RibbonItem.flag;
        int count1 = 6;
        outlineX = new int[] {
            leftX, rightX, rightX + 37, rightX, leftX, leftX - 37
        };
        outlineY = new int[] {
            topY, topY, topY + 37, bottomY, bottomY, topY + 37
        };

        drawLabels(g);

        painter.addPolygon(true, outlineX, outlineY, count1);

        // hitArea takes the unshifted outline unless paintShape has just set shapeDrawn, in which
        // case the shifted polygon replaces it.
        hitArea = new Polygon(outlineX, outlineY, count1);
        if(shapeDrawn)
        {
            painter.addPolygon(true, shiftedX, shiftedY, count1);
            hitArea = new Polygon(shiftedX, shiftedY, count1);
            shapeDrawn = false;
        }
        painter.addLine(true, leftX, (topY + 37), rightX, (topY + 37));
        painter.addLine(true, leftX, 20 + (topY + 37), rightX, 20 + (topY + 37));

        drawLevelMarks();

        painter.addColor(true, borderColor);

        painter.addPolyline(true, outlineX, outlineY, count1);

        finishDrawing();

        if(flag)
        {
            AppFrameBase.debugMode = !AppFrameBase.debugMode;
        }
    }

    /**
     * Hit testing is done on a transformed copy of the last drawn polygon, so the test follows
     * whatever mapping applyTransform applies to the drawn coordinates.
     */
    @Override
    public boolean containsPoint(int x, int y) {
        boolean set = RibbonItem.flag;
        Polygon result = hitArea;
        if(result == null)
        {
            return false;
        }
        result = new Polygon(result.xpoints, hitArea.ypoints, 6);

        for(int index = 0; index < result.xpoints.length; index++)
        {
            result.xpoints[index] = applyTransform(result.xpoints[index]);
            if(set)
            {
                break;
            }
            result.ypoints[index] = applyTransform(result.ypoints[index]);
        }

        return result.contains(x, y);
    }

    /**
     * At exactly 100 both diagonals form a cross. For 1 to 99 only the top-left to bottom-right
     * diagonal is drawn. At 0 or below, or above 100, nothing is drawn.
     */
    private void drawLevelMarks()
    {
        if(config.getPercentage() == 100)
        {
            painter.addLine(true, leftX, topY, rightX, bottomY);
            painter.addLine(true, leftX, bottomY, rightX, topY);
        }
        if(config.getPercentage() > 0 && config.getPercentage() < 100)
        {
            painter.addLine(true, leftX, topY, rightX, bottomY);
        }
    }
}
