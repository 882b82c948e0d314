package com.brabeza.ui;

import java.awt.Graphics2D;

// One recorded drawing step of a DrawingList.
public interface DrawOperation {
    void paint(Graphics2D g);
}
