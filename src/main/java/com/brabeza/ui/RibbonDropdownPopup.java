/*
 * Implements a ribbon button that highlights on hover and, on click, opens a borderless window
 * below itself holding a popup panel. The static openWindow and openOwner fields track one open
 * popup across all instances. showPopup starts a fade on any visible popup and, if this button
 * owned it, stops there instead of reopening. Mouse events reach the private handlers through the
 * static dispatch methods, which set the popupOpen flag read by paintBackground and the shared
 * hoverTarget. rootPanel is built once in initComponents and refilled on each opening with the
 * popup panel and whichever side panels are non-null.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class RibbonDropdownPopup extends AbstractRibbonPanel {

	/**
	 * True while the mouse is over this button; paintBackground draws the hover gradient only
	 * then.
	 */
	boolean popupOpen;
	/**
	 * Shared by all instances: the popup window now open, its owning button, and the button under
	 * the mouse. Each constructor resets all three to null.
	 */
	static JWindow openWindow;
	static RibbonDropdownPopup openOwner;
	static RibbonDropdownPopup hoverTarget;

	private JLabel bottomLabel;
	private JPanel hoverPanel;
	private JPanel topPanel;
	private JPanel leftPanel;
	private JPanel rightPanel;
	private JPanel rootPanel;
	private JSeparator separator;
	private JLabel iconLabel;
	private JPanel spacerPanel;
	private JPanel bottomPanel;

	/**
	 * Loads the default icon from the images directory plus a fixed table entry; only the
	 * no-argument constructor calls it.
	 */
	private void updateIcon() {
		iconLabel.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[9]));
	}

	/**
	 * On Windows the preferred width grows by 10, from 51 to 61. The constructor returns there
	 * unless AbstractRibbonPanel.earlyExit is set; if it is set, a non-default locale adds another
	 * 10, making 71. Off Windows only the locale test applies. Building any instance clears the
	 * shared popup fields, so a window opened earlier is no longer tracked.
	 */
	public RibbonDropdownPopup() {
		initComponents();
		updateIcon();
		popupOpen = false;
		openWindow = null;
		openOwner = null;
		hoverTarget = null;
		JFrameRibbonTest.applyFont(this);
		if (ClipboardUtil.isWindowsOs()) {
			setPreferredSize(new Dimension(getPreferredSize().width + 10, getPreferredSize().height));
			if (!AbstractRibbonPanel.earlyExit) {
				return;
			}
		}
		if (!ConfigUtil.isDefaultLocale()) {
			setPreferredSize(new Dimension(getPreferredSize().width + 10, getPreferredSize().height));
		}
	}

	/**
	 * Same as the default constructor, but uses the caller's icon and text instead of loading the
	 * default icon.
	 */
	public RibbonDropdownPopup(Icon icon, String s) {
		initComponents();
		iconLabel.setIcon(icon);
		iconLabel.setText(s);
		popupOpen = false;
		openWindow = null;
		openOwner = null;
		hoverTarget = null;
		JFrameRibbonTest.applyFont(this);
		if (ClipboardUtil.isWindowsOs()) {
			setPreferredSize(new Dimension(getPreferredSize().width + 10, getPreferredSize().height));
			if (!AbstractRibbonPanel.earlyExit) {
				return;
			}
		}
		if (!ConfigUtil.isDefaultLocale()) {
			setPreferredSize(new Dimension(getPreferredSize().width + 10, getPreferredSize().height));
		}
	}

	/**
	 * Replaces the four side panels for the next showPopup; any may be null and is then left out.
	 * showPopup places leftPanel at NORTH, topPanel at WEST, rightPanel at SOUTH and bottomPanel
	 * at EAST.
	 */
	public void setPanels(JPanel leftPanel, JPanel topPanel, JPanel bottomPanel, JPanel rightPanel) {
		this.leftPanel = leftPanel;
		this.topPanel = topPanel;
		this.rightPanel = rightPanel;
		this.bottomPanel = bottomPanel;
	}

	public void showPopup(Point fillPoint) {
		// A visible popup gets a RibbonFadeTask on a new Timer, run at once and then every 5 ms.
		// If this button owns that popup the method returns, so a second click on the same button
		// does not open a new one.
		if (openWindow != null && openWindow.isVisible()) {
			new Timer().schedule(new RibbonFadeTask(openWindow), 0, 5);
			if (this == openOwner) {
				return;
			}
		}
		// Dropping the old reference here lets the new window become the tracked popup.
		openWindow = null;
		AbstractRibbonPanel ribbonPanel = createPopupPanel();
		ribbonPanel.setPopup(true);
		JWindow mainFrame = new JWindow(JFrameRibbonTest.instance2);
		mainFrame.setFocusable(true);
		// rootPanel is reused between openings, so it is emptied before the new popup panel and
		// side panels are added.
		rootPanel.removeAll();
		rootPanel.add(ribbonPanel, BorderLayout.CENTER);
		if (leftPanel != null)  {
			rootPanel.add(leftPanel, BorderLayout.NORTH);
		}
		if (topPanel != null)  {
			rootPanel.add(topPanel, BorderLayout.WEST);
		}
		if (rightPanel != null)  {
			rootPanel.add(rightPanel, BorderLayout.SOUTH);
		}
		if (bottomPanel != null)  {
			rootPanel.add(bottomPanel, BorderLayout.EAST);
		}
		mainFrame.setContentPane(rootPanel);
		mainFrame.pack();
		// Places the window at the button's left edge, one pixel below its bottom. For example, a
		// button at screen (100, 50) with height 84 opens the window at (100, 135).
		mainFrame.setLocation(fillPoint.x, fillPoint.y + getBounds().height + 1);
		// One listener serves as both the panel's popup listener and the window's focus listener.
		RibbonListener ribbonListener = new RibbonListener(this, mainFrame);
		ribbonPanel.setPopupListener(ribbonListener);
		mainFrame.addFocusListener(ribbonListener);
		openWindow = mainFrame;
		openOwner = this;
		// Opacity is set through the com.sun.awt API; any exception is swallowed and the window is
		// shown anyway.
		try {
			AWTUtilities.setWindowOpacity(mainFrame, 0.999f);
		} catch (Exception exception) {
		}
		mainFrame.setVisible(true);
	}

	/**
	 * When hovered, fills the hoverPanel area with a vertical gradient from white to light gray
	 * across the top half. GradientPaint is acyclic by default, so below half height the end color
	 * holds; for a height of 84 the blend runs over y 0 to 42. The previous paint is restored
	 * afterward.
	 */
	public void paintBackground(Graphics g) {
		if (!popupOpen) {
			super.paintComponent(g);
			return;
		}
		Rectangle rectangle = g.getClipBounds();
		Rectangle bounds = hoverPanel.getBounds();
		int width = bounds.width;
		int height = bounds.height;
		Paint paint;
		Graphics2D g2 = (Graphics2D)g;
		paint = g2.getPaint();
		Color color1 = Color.WHITE;
		Color color2 = new Color(226, 229, 233);
		g2.setPaint(new GradientPaint(0, 0, color1, 0, height / 2, color2));
		g2.fillRect(0, 0, width, height);
		g2.setPaint(paint);
	}

	/**
	 * Draws a closed rectangular path sized from rootPanel with a 4-pixel round-join stroke, first
	 * in black and then again in white. It then fills the inside with a white to near-white
	 * gradient. With width 200 and height 100, the path runs x 3 to 196 and y 2 to 97, and the
	 * fill covers 191 by 93 from (4.5, 4). The stroke is restored, but the paint is left as the
	 * gradient.
	 */
	public void paintFrame(Graphics g) {
		super.paintComponent(g);
		Rectangle rectangle = g.getClipBounds();
		Rectangle bounds = rootPanel.getBounds();
		int width = bounds.width;
		int height = bounds.height;
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(Color.BLACK);
		float thickness = 2f;
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
		Path2D path = new Path2D.Float();
		path.moveTo(thickness + 1, height-3);
		path.lineTo(thickness + 1, thickness);
		path.lineTo(width - thickness - 2, thickness);
		path.lineTo(width - thickness - 2, height-3);
		path.closePath();
		g2.draw(path);
		g2.setPaint(Color.WHITE);
		path.reset();
		path.moveTo(thickness + 1, height-3);
		path.lineTo(thickness + 1, thickness);
		path.lineTo(width - thickness - 2, thickness);
		path.lineTo(width - thickness - 2, height-3);
		path.closePath();
		g2.draw(path);

		Color color1 = Color.WHITE;
		Color color2 = new Color(234, 237, 241);
		g2.setPaint(new GradientPaint(0, 0, color1, 0, height-1, color2));
		g2.fill(new Rectangle2D.Double(thickness + 2.5f, thickness + 2.0f, width - 2. * thickness - 5f, height - 3f - 4.));

		g2.setStroke(oldStroke);
	}

	/**
	 * Builds the button itself: a 51 by 84 panel whose hover panel, in the center, holds the icon
	 * label above the bottom label, with a vertical separator on the east. It separately builds
	 * rootPanel, the popup content, with four non-opaque side panels of at least 10 by 20.
	 * RibbonState is registered as the mouse listener.
	 */
	private void initComponents() {
		rootPanel = new RibbonRootPanel(this);
		leftPanel = new JPanel();
		topPanel = new JPanel();
		rightPanel = new JPanel();
		bottomPanel = new JPanel();
		spacerPanel = new JPanel();
		hoverPanel = new RibbonHoverPanel(this);
		iconLabel = new JLabel();
		bottomLabel = new JLabel();
		separator = new JSeparator();

		rootPanel.setBackground(new Color(255, 255, 255));
		rootPanel.setLayout(new BorderLayout());

		leftPanel.setMinimumSize(new Dimension(10, 20));
		leftPanel.setOpaque(false);
		rootPanel.add(leftPanel, BorderLayout.NORTH);
		topPanel.setMinimumSize(new Dimension(10, 20));
		topPanel.setOpaque(false);
		rootPanel.add(topPanel, BorderLayout.WEST);
		rightPanel.setMinimumSize(new Dimension(10, 20));
		rightPanel.setOpaque(false);
		rightPanel.setRequestFocusEnabled(false);
		rootPanel.add(rightPanel, BorderLayout.SOUTH);
		bottomPanel.setMinimumSize(new Dimension(10, 20));
		bottomPanel.setOpaque(false);
		spacerPanel.setMinimumSize(new Dimension(10, 20));
		spacerPanel.setOpaque(false);
		bottomPanel.add(spacerPanel);
		rootPanel.add(bottomPanel, BorderLayout.EAST);

		setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
		setOpaque(false);
		setPreferredSize(new Dimension(51, 84));
		addMouseListener(new RibbonState(this));
		setLayout(new BorderLayout());

		hoverPanel.setOpaque(false);
		hoverPanel.setLayout(new BorderLayout());

		// Style 1 is Font.BOLD. Both constructors replace the icon set here, and the two-argument
		// one also replaces the text.
		iconLabel.setFont(new Font(strings[7], 1, 14));
		iconLabel.setForeground(new Color(102, 109, 124));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(new ImageIcon(strings[1]));
		iconLabel.setText(strings[2]);
		iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		hoverPanel.add(iconLabel, BorderLayout.NORTH);

		bottomLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bottomLabel.setIcon(new ImageIcon(strings[6]));
		bottomLabel.setVerticalAlignment(SwingConstants.TOP);
		hoverPanel.add(bottomLabel, BorderLayout.CENTER);

		add(hoverPanel, BorderLayout.CENTER);

		separator.setOrientation(SwingConstants.VERTICAL);
		add(separator, BorderLayout.EAST);
	}

	private void onMouseEnter(MouseEvent mouseevent) {
		popupOpen = true;
		hoverTarget = this;
		repaint();
	}

	/**
	 * Repaints the parent rather than only this button, so the container redraws the area the
	 * hover gradient covered.
	 */
	private void onMouseExit(MouseEvent mouseevent) {
		popupOpen = false;
		hoverTarget = null;
		getParent().repaint();
	}

	/**
	 * Opens the popup at this button's screen position; showPopup adds the height offset.
	 */
	private void onMouseClick(MouseEvent mouseevent) {
		Point p = this.getLocationOnScreen();
		showPopup(p);
	}
	/**
	 * Package-level entry points that forward mouse events to the private handlers, so other
	 * classes in the package can reach them.
	 */
	static void dispatchEnter(RibbonDropdownPopup ribboncontainer, MouseEvent mouseevent) {
		ribboncontainer.onMouseEnter(mouseevent);
	}
	static void dispatchExit(RibbonDropdownPopup ribboncontainer, MouseEvent mouseevent) {
		ribboncontainer.onMouseExit(mouseevent);
	}
	static void dispatchClick(RibbonDropdownPopup ribboncontainer, MouseEvent mouseevent) {
		ribboncontainer.onMouseClick(mouseevent);
	}


	/**
	 * Table of text used above for the font name, icon paths, label text and the default image
	 * file name, filled by the static block.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static
	{
		// Ten slots: the default branch fills index 0, seeds 0 to 7 fill indices 1 to 8, and seed
		// 8 stores index 9 and exits. Each character is XORed with the key character chosen by its
		// position modulo 5, and each result is interned.
		final String[] strings0 = new String[10];
		int stringIndex = 0;
		String currentString = "";
		int xorSeed = -1;
		while (true) {
			final int fxorSeed = xorSeed;
			final char[] chars = currentString.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char xorChar = 0;
				switch (i % 5) {
					case 0:
						xorChar = '"';
						break;
					case 1:
						xorChar = '`';
						break;
					case 2:
						xorChar = '\032';
						break;
					case 3:
						xorChar = '}';
						break;
					default:
						xorChar = '\031';
						break;
				}
				chars[i] = ((char) (chars[i] ^ xorChar));
			}
			String stringResult = new String(chars).intern();
			switch (fxorSeed) {
				case 0:
					strings0[stringIndex] = stringResult;
					stringIndex = 2;
					currentString = "";
					xorSeed = 1;
					continue;
				case 1:
					strings0[stringIndex] = stringResult;
					stringIndex = 3;
					currentString = "";
					xorSeed = 2;
					continue;
				case 2:
					strings0[stringIndex] = stringResult;
					stringIndex = 4;
					currentString = "";
					xorSeed = 3;
					continue;
				case 3:
					strings0[stringIndex] = stringResult;
					stringIndex = 5;
					currentString = "";
					xorSeed = 4;
					continue;
				case 4:
					strings0[stringIndex] = stringResult;
					stringIndex = 6;
					currentString = "";
					xorSeed = 5;
					continue;
				case 5:
					strings0[stringIndex] = stringResult;
					stringIndex = 7;
					currentString = "";
					xorSeed = 6;
					continue;
				case 6:
					strings0[stringIndex] = stringResult;
					stringIndex = 8;
					currentString = "";
					xorSeed = 7;
					continue;
				case 7:
					strings0[stringIndex] = stringResult;
					stringIndex = 9;
					currentString = "";
					xorSeed = 8;
					continue;
				case 8:
					strings0[stringIndex] = stringResult;
					break;
				default:
					strings0[stringIndex] = stringResult;
					stringIndex = 1;
					currentString = "";
					xorSeed = 0;
					continue;
			}
			break;
		}
		strings = strings0;
	}
}
