/*
 * Places the ribbon's group panels in a row, each at its preferred width and the container's full
 * inner height. The preferred size sums the groups' widths and takes the tallest height; the
 * minimum size keeps that height with zero width. When the container is narrower than the
 * preferred width, groups collapse from the last one backward, each saving the difference between
 * its full width and its popup's width, until the total fits. Each group then shows either itself
 * or its popup, and the other of the two is taken out of the container.
 */
package com.brabeza.ui;

import com.brabeza.spv.RibbonModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

// Lays the ribbon groups out left to right; when short of width, the last groups
// give way to their drop-down buttons. The container holds one child per group.
public class RibbonLayout implements LayoutManager {

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		RibbonModel ribbon = (RibbonModel) parent;
		Insets insets = parent.getInsets();
		Dimension size = new Dimension(insets.left + insets.right, 0);
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Dimension d = ribbon.getTabPanel(i).getPreferredSize();
			size.width += d.width;
			size.height = Math.max(size.height, d.height);
		}
		size.height += insets.top + insets.bottom;
		return size;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, preferredLayoutSize(parent).height);
	}

	@Override
	public void layoutContainer(Container parent) {
		RibbonModel ribbon = (RibbonModel) parent;
		Insets insets = parent.getInsets();
		int count = parent.getComponentCount();
		int width = preferredLayoutSize(parent).width;
		boolean[] collapsed = new boolean[count];
		for (int i = count - 1; i >= 0 && width > parent.getWidth(); i--) {
			AbstractRibbonPanel group = (AbstractRibbonPanel) ribbon.getTabPanel(i);
			// Example: a total of 900 in a width of 700, with a last group of 300 whose popup is
			// 60, saves 240 and leaves 660, so only that group collapses.
			width -= group.getPreferredSize().width - group.popup.getPreferredSize().width;
			collapsed[i] = true;
		}
		int x = insets.left;
		for (int i = 0; i < count; i++) {
			AbstractRibbonPanel group = (AbstractRibbonPanel) ribbon.getTabPanel(i);
			// A group flagged inPopup shows its popup even when there is room for the full group.
			Component shown = collapsed[i] || group.inPopup ? group.popup : group;
			Component hidden = shown == group ? group.popup : group;
			if (hidden.getParent() == parent) {
				parent.remove(hidden);
			}
			if (shown.getParent() != parent) {
				parent.add(shown);
			}
			int w = shown.getPreferredSize().width;
			shown.setBounds(x, insets.top, w, parent.getHeight() - insets.top - insets.bottom);
			x += w;
		}
	}
}
