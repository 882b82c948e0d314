/*
 * Gathers the records under one marker icon's anchor record and holds the icon's screen rectangle.
 * Equality and hash use only the anchor, so a hash set keeps one box per anchor, whatever its
 * records or bounds.
 */
package com.brabeza.ui;

import java.awt.Rectangle;
import java.util.LinkedHashSet;

// The area of a marker icon and the records grouped under it; one box per anchor record.
public class MarkerHitBox {
    private final DatedRecord anchor;
    /**
     * Insertion-ordered; a record added twice is kept once.
     */
    private final LinkedHashSet<DatedRecord> records = new LinkedHashSet<DatedRecord>();
    /**
     * Null until setBounds is called.
     */
    private Rectangle bounds = null;

    public MarkerHitBox(DatedRecord anchor) {
        this.anchor = anchor;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public void addRecord(DatedRecord record) {
        records.add(record);
    }

    public Iterable<DatedRecord> getRecords() {
        return records;
    }

    public boolean equals(Object o) {
        return o instanceof MarkerHitBox && anchor.equals(((MarkerHitBox) o).anchor);
    }

    public int hashCode() {
        return anchor.hashCode();
    }
}
