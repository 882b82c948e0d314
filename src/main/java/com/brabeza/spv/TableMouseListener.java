package com.brabeza.spv;

import java.awt.event.MouseEvent;

// What a page does with the mouse on its table (MouseHandler hands it on); true when handled.
public interface TableMouseListener {
	boolean showContextMenu(MouseEvent e);

	boolean handleMouseDrag(MouseEvent e);

	boolean handleMouseRelease(MouseEvent e);
}
