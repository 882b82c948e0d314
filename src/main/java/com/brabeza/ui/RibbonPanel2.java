/*
 * Builds a ribbon drop-down panel of eleven stacked RibbonButton rows plus one unplaced default
 * button, separated by JSeparators, and forwards each button's clicks to actions owned by the
 * AppFrameBase singleton or its menus. The static initializer fills a 32-entry string table first;
 * the constructor then builds the widgets, applies the icon and localized labels, and picks a font
 * size. refreshItems copies the first four frame menu items' texts onto four buttons and widens
 * the panel to fit them. Listener classes reach the private handlers through the package-level
 * static entry points at the end.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Positions children with AbsoluteLayout in fixed 30-pixel rows. The header sits at y=-2 and item
 * rows start at y=30 and step by 30, so the last row at y=300 ends at 330, the preferred height
 * set in initComponents.
 */
public class RibbonPanel2 extends AbstractRibbonPanel {


    private JButton defaultButton;
    private JButton thirdItemButton;
    /**
     * The public buttons can be reached from outside this class, so their text and enabled state
     * may change after construction as well as here.
     */
    public JButton firstItemButton;
    public JButton secondItemButton;
    private JButton headerButton;
    private JButton fourthItemButton;
    public JButton fifthItemButton;
    private JButton sixthItemButton;
    private JButton seventhItemButton;
    private JButton eighthItemButton;
    private JButton ninthItemButton;
    public JButton tenthItemButton;
    private JSeparator firstSeparator;
    private JSeparator secondSeparator;
    private JSeparator thirdSeparator;
    private JSeparator fourthSeparator;
    private JSeparator fifthSeparator;
    private JSeparator sixthSeparator;

    /**
     * Filled by the static initializer before any instance exists, so every constructor call can
     * read it. Code here reads only indices 0 through 31.
     */
    private static final String[] decodedStrings;


    /**
     * Builds the icon path by appending table entry 9 to the images directory, replacing the
     * placeholder icon that initComponents set from entry 29.
     */
    private void updateIcon() {
        headerButton.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + decodedStrings[9]));
    }

    /**
     * Replaces the placeholder labels from initComponents with localized text. Each label is table
     * entry 8 prefixed to a localized lookup. The first and second item share lookup key 5 and
     * differ only in their suffix (entries 6 and 7).
     */
    private void updateLabels() {
        // The leading space separates the text from the header's icon.
        headerButton.setText(" " + ConfigUtil.getLocalizedString(decodedStrings[1]));

        firstItemButton.setText(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[5]) + decodedStrings[6]);
        // AbstractButton.setLabel is the deprecated alias of setText, so these calls set the same
        // property as setText.
        secondItemButton.setLabel(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[5]) + decodedStrings[7]);
        tenthItemButton.setText(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[4]));
        fifthItemButton.setLabel(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[3]));

        thirdItemButton.setLabel(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[0]));
        fourthItemButton.setLabel(decodedStrings[8] + ConfigUtil.getLocalizedString(decodedStrings[2]));
    }

    /**
     * The call order matters. initComponents creates the buttons that updateIcon and updateLabels
     * dereference, and the font size is applied last so that it covers the final texts.
     */
    public RibbonPanel2() {
        super();
        initComponents();

        updateIcon();
        updateLabels();

        int fontSize;
        // Uses 12 when running on Windows or when the system flag equals 1, and 16 otherwise.
        if (ClipboardUtil.isWindowsOs() || ClipboardUtil.getSystemFlag() == 1) {
            fontSize = 12;
        } else {
            fontSize = 16;
        }

        // Any localized value for key 11 other than table entry 10 forces size 12, overriding the
        // platform choice above. For example, a non-Windows run whose localized value differs ends
        // with 12 rather than 16.
        if (!ConfigUtil.getLocalizedString(decodedStrings[11]).equals(decodedStrings[10])) {
            fontSize = 12;
        }

        // Runs after every label is set, so the chosen size reaches all child buttons.
        JFrameRibbonTest.applyFontSize(this, fontSize);
    }


    /**
     * First resets the four item buttons to a prefix, a localized lookup and a shared suffix
     * (entry 12). It then asks the frame to rebuild its menu items and overwrites each button with
     * the matching menu item's text. It finishes by setting the preferred width from the widest
     * text.
     */
    public void refreshItems() {
        sixthItemButton.setText(decodedStrings[16] + ConfigUtil.getLocalizedString(decodedStrings[15]) + decodedStrings[12]);
        seventhItemButton.setText(decodedStrings[14] + ConfigUtil.getLocalizedString(decodedStrings[15]) + decodedStrings[12]);
        eighthItemButton.setText(decodedStrings[17] + ConfigUtil.getLocalizedString(decodedStrings[15]) + decodedStrings[12]);
        ninthItemButton.setText(decodedStrings[13] + ConfigUtil.getLocalizedString(decodedStrings[15]) + decodedStrings[12]);

        Dimension d;
        // Must run before the loop reads menuItems, so that the texts copied below are current.
        AppFrameBase.getInstance().updateMenuItems();

        // All four item buttons share the font set in initComponents, so the sixth button's
        // metrics measure every entry.
        FontMetrics fm = this.getFontMetrics(sixthItemButton.getFont());

        // 250 is the minimum width. A wider text replaces it with that text's width plus a
        // 50-pixel margin. Example: widths 200, 300 and 320 leave 250, then set 350, then keep 350
        // because 320 is not greater than 350.
        int width = 250;
        try {
            for (int i = 0; i < 4; i++) {
                // The width is measured before the null check below, so a null entry throws here
                // and the catch ends the loop.
                int length = fm.stringWidth(AppFrameBase.getInstance().menuItems[i].getText());
                if (length > width) {
                    width = length + 50;
                }
                if (AppFrameBase.getInstance().menuItems[i] == null) break;
                // Index i maps to the sixth through ninth item buttons in order. Buttons beyond
                // the last available menu item keep the placeholder text set above.
                switch (i) {
                    case 0 -> sixthItemButton.setText(AppFrameBase.getInstance().menuItems[i].getText());
                    case 1 -> seventhItemButton.setText(AppFrameBase.getInstance().menuItems[i].getText());
                    case 2 -> eighthItemButton.setText(AppFrameBase.getInstance().menuItems[i].getText());
                    case 3 -> ninthItemButton.setText(AppFrameBase.getInstance().menuItems[i].getText());
                }
            }
        } catch (Exception e) {
            // a missing entry ends the update
        }

        // Only the width changes; the height keeps the current preferred value (330 unless set
        // elsewhere).
        d = getPreferredSize();
        d.setSize(width, d.height);
        setPreferredSize(d);
    }

    /**
     * Creates every child, styles each one, and places each one with AbsoluteConstraints in a
     * column 930 pixels wide. A height of -1 lets a separator use its own preferred height. Table
     * entry 27 is passed as the font family name throughout.
     */
    private void initComponents() {

        defaultButton = new JButton();
        headerButton = new RibbonButton();
        fifthSeparator = new JSeparator();
        firstItemButton = new RibbonButton();
        secondItemButton = new RibbonButton();
        tenthItemButton = new RibbonButton();
        fifthItemButton = new RibbonButton();
        fourthSeparator = new JSeparator();
        firstSeparator = new JSeparator();
        secondSeparator = new JSeparator();
        thirdSeparator = new JSeparator();
        sixthItemButton = new RibbonButton();
        seventhItemButton = new RibbonButton();
        eighthItemButton = new RibbonButton();
        ninthItemButton = new RibbonButton();
        thirdItemButton = new RibbonButton();
        fourthItemButton = new RibbonButton();
        sixthSeparator = new JSeparator();

        defaultButton.setFont(new java.awt.Font(decodedStrings[27], 0, 14)); // NOI18N
        defaultButton.setText(decodedStrings[25]);
        defaultButton.setActionCommand("");
        defaultButton.setContentAreaFilled(false);
        defaultButton.setEnabled(false);
        defaultButton.setFocusPainted(false);
        defaultButton.setFocusable(false);
        defaultButton.setHorizontalAlignment(SwingConstants.LEFT);
        defaultButton.setMargin(new Insets(0, 0, 0, 0));
        defaultButton.setMaximumSize(new Dimension(57, 26));
        defaultButton.setMinimumSize(new Dimension(57, 26));
        defaultButton.setPreferredSize(new Dimension(57, 26));
        // The default button is configured and given a listener but never added to the panel, so
        // it is not displayed here.
        defaultButton.addActionListener(new FirstButtonListener(this));

        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        // 330 matches the bottom of the last row (300 plus 30); refreshItems later replaces the
        // width of 400.
        setPreferredSize(new Dimension(400, 330));
        // The layout must be set before the add calls below, because those pass
        // AbsoluteConstraints.
        setLayout(new AbsoluteLayout());

        headerButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        headerButton.setIcon(new ImageIcon(decodedStrings[29]));
        headerButton.setText(decodedStrings[31]);
        headerButton.setBorderPainted(false);
        headerButton.setContentAreaFilled(false);
        headerButton.setFocusPainted(false);
        headerButton.setFocusable(false);
        headerButton.setHorizontalAlignment(SwingConstants.LEFT);
        headerButton.setMargin(new Insets(0, 0, 0, 0));
        headerButton.addActionListener(new HeaderButtonListener(this));
        // Placed at y=-2 so the 30-pixel header slightly overlaps the top edge; the separator at
        // y=28 sits under it.
        add(headerButton, new AbsoluteConstraints(0, -2, 930, 30));
        add(fifthSeparator, new AbsoluteConstraints(0, 240, 930, -1));

        firstItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        firstItemButton.setText(decodedStrings[22]);
        firstItemButton.setBorderPainted(false);
        firstItemButton.setContentAreaFilled(false);
        // The first, second, tenth and fifth item buttons start disabled. Their listeners fire
        // only if something outside this method enables them.
        firstItemButton.setEnabled(false);
        firstItemButton.setFocusPainted(false);
        firstItemButton.setFocusable(false);
        firstItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        firstItemButton.setMargin(new Insets(1, 1, 0, 0));
        firstItemButton.setMaximumSize(new Dimension(57, 26));
        firstItemButton.setMinimumSize(new Dimension(57, 26));
        firstItemButton.setPreferredSize(new Dimension(57, 26));
        firstItemButton.addActionListener(new SecondButtonListener(this));

        // Row order from the top: header, first, second, tenth, sixth, seventh, eighth, ninth,
        // fifth, fourth, then third at y=300.
        add(firstItemButton, new AbsoluteConstraints(0, 30, 930, 30));

        secondItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        secondItemButton.setBorderPainted(false);
        secondItemButton.setContentAreaFilled(false);
        secondItemButton.setEnabled(false);
        secondItemButton.setFocusPainted(false);
        secondItemButton.setFocusable(false);
        secondItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        secondItemButton.setLabel(decodedStrings[26]);
        secondItemButton.setMargin(new Insets(1, 1, 0, 0));
        secondItemButton.setMaximumSize(new Dimension(57, 26));
        secondItemButton.setMinimumSize(new Dimension(57, 26));
        secondItemButton.setPreferredSize(new Dimension(57, 26));
        secondItemButton.addActionListener(new ThirdButtonListener(this));
        add(secondItemButton, new AbsoluteConstraints(0, 60, 930, 30));

        tenthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        tenthItemButton.setText(decodedStrings[19]);
        tenthItemButton.setActionCommand("");
        tenthItemButton.setBorderPainted(false);
        tenthItemButton.setContentAreaFilled(false);
        tenthItemButton.setEnabled(false);
        tenthItemButton.setFocusPainted(false);
        tenthItemButton.setFocusable(false);
        tenthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        tenthItemButton.setMargin(new Insets(1, 1, 0, 0));
        tenthItemButton.setMaximumSize(new Dimension(57, 26));
        tenthItemButton.setMinimumSize(new Dimension(57, 26));
        tenthItemButton.setPreferredSize(new Dimension(57, 26));
        tenthItemButton.addActionListener(new FourthButtonListener(this));
        add(tenthItemButton, new AbsoluteConstraints(0, 90, 930, 30));

        fifthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        fifthItemButton.setBorderPainted(false);
        fifthItemButton.setContentAreaFilled(false);
        fifthItemButton.setEnabled(false);
        fifthItemButton.setFocusPainted(false);
        fifthItemButton.setFocusable(false);
        fifthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        fifthItemButton.setLabel(decodedStrings[21]);
        fifthItemButton.setMargin(new Insets(1, 1, 0, 0));
        fifthItemButton.setMaximumSize(new Dimension(57, 26));
        fifthItemButton.setMinimumSize(new Dimension(57, 26));
        fifthItemButton.setPreferredSize(new Dimension(57, 26));
        fifthItemButton.addActionListener(new FifthButtonListener(this));
        add(fifthItemButton, new AbsoluteConstraints(0, 240, 930, 30));
        // Separators sit at y=28, 120, 240, 270 and 300, on the top edges of the sixth, fifth,
        // fourth and third rows.
        add(fourthSeparator, new AbsoluteConstraints(0, 28, 930, -1));
        add(firstSeparator, new AbsoluteConstraints(0, 120, 930, -1));
        add(secondSeparator, new AbsoluteConstraints(0, 300, 930, -1));
        // This separator is narrower (870) and has a fixed height of 10, unlike the others, which
        // span 930 with their preferred height.
        add(thirdSeparator, new AbsoluteConstraints(0, 240, 870, 10));

        sixthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        sixthItemButton.setText(decodedStrings[24]);
        sixthItemButton.setActionCommand("");
        sixthItemButton.setBorderPainted(false);
        sixthItemButton.setContentAreaFilled(false);
        sixthItemButton.setFocusPainted(false);
        sixthItemButton.setFocusable(false);
        sixthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        sixthItemButton.setMargin(new Insets(0, 0, 0, 0));
        sixthItemButton.setMaximumSize(new Dimension(57, 26));
        sixthItemButton.setMinimumSize(new Dimension(57, 26));
        sixthItemButton.setPreferredSize(new Dimension(57, 26));
        sixthItemButton.addActionListener(new SixthButtonListener(this));
        // The sixth through ninth buttons stay enabled and are the four rows that refreshItems
        // relabels from the frame's menu items.
        add(sixthItemButton, new AbsoluteConstraints(0, 120, 930, 30));

        seventhItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        seventhItemButton.setText(decodedStrings[28]);
        seventhItemButton.setActionCommand("");
        seventhItemButton.setBorderPainted(false);
        seventhItemButton.setContentAreaFilled(false);
        seventhItemButton.setFocusPainted(false);
        seventhItemButton.setFocusable(false);
        seventhItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        seventhItemButton.setMargin(new Insets(0, 0, 0, 0));
        seventhItemButton.setMaximumSize(new Dimension(57, 26));
        seventhItemButton.setMinimumSize(new Dimension(57, 26));
        seventhItemButton.setPreferredSize(new Dimension(57, 26));
        seventhItemButton.addActionListener(new SeventhButtonListener(this));
        add(seventhItemButton, new AbsoluteConstraints(0, 150, 930, 30));

        eighthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        eighthItemButton.setText(decodedStrings[20]);
        eighthItemButton.setActionCommand("");
        eighthItemButton.setBorderPainted(false);
        eighthItemButton.setContentAreaFilled(false);
        eighthItemButton.setFocusPainted(false);
        eighthItemButton.setFocusable(false);
        eighthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        eighthItemButton.setMargin(new Insets(0, 0, 0, 0));
        eighthItemButton.setMaximumSize(new Dimension(57, 26));
        eighthItemButton.setMinimumSize(new Dimension(57, 26));
        eighthItemButton.setPreferredSize(new Dimension(57, 26));
        eighthItemButton.addActionListener(new EighthButtonListener(this));
        add(eighthItemButton, new AbsoluteConstraints(0, 180, 930, 30));

        ninthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        ninthItemButton.setText(decodedStrings[23]);
        ninthItemButton.setActionCommand("");
        ninthItemButton.setBorderPainted(false);
        ninthItemButton.setContentAreaFilled(false);
        ninthItemButton.setFocusPainted(false);
        ninthItemButton.setFocusable(false);
        ninthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        ninthItemButton.setMargin(new Insets(0, 0, 0, 0));
        ninthItemButton.setMaximumSize(new Dimension(57, 26));
        ninthItemButton.setMinimumSize(new Dimension(57, 26));
        ninthItemButton.setPreferredSize(new Dimension(57, 26));
        ninthItemButton.addActionListener(new NinthButtonListener(this));
        add(ninthItemButton, new AbsoluteConstraints(0, 210, 930, 30));

        thirdItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        thirdItemButton.setBorderPainted(false);
        thirdItemButton.setContentAreaFilled(false);
        thirdItemButton.setFocusPainted(false);
        thirdItemButton.setFocusable(false);
        thirdItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        thirdItemButton.setLabel(decodedStrings[18]);
        thirdItemButton.setMargin(new Insets(1, 1, 0, 0));
        thirdItemButton.setMaximumSize(new Dimension(57, 26));
        thirdItemButton.setMinimumSize(new Dimension(57, 26));
        thirdItemButton.setPreferredSize(new Dimension(57, 26));
        thirdItemButton.addActionListener(new TenthButtonListener(this));

        add(thirdItemButton, new AbsoluteConstraints(0, 300, 930, 30));

        fourthItemButton.setFont(new java.awt.Font(decodedStrings[27], 0, 16)); // NOI18N
        fourthItemButton.setBorderPainted(false);
        fourthItemButton.setContentAreaFilled(false);
        fourthItemButton.setFocusPainted(false);
        fourthItemButton.setFocusable(false);
        fourthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        fourthItemButton.setLabel(decodedStrings[30]);
        fourthItemButton.setMargin(new Insets(1, 1, 0, 0));
        fourthItemButton.setMaximumSize(new Dimension(57, 26));
        fourthItemButton.setMinimumSize(new Dimension(57, 26));
        fourthItemButton.setPreferredSize(new Dimension(57, 26));
        // The third and fourth item buttons are enabled and take their labels from updateLabels,
        // fed by table entries 0 and 2.
        fourthItemButton.addActionListener(new EleventhButtonListener(this));


        add(fourthItemButton, new AbsoluteConstraints(0, 270, 930, 30));
        add(sixthSeparator, new AbsoluteConstraints(0, 270, 930, -1));
    }

    /**
     * Runs the frame's exit preparation first, because System.exit terminates the JVM and code
     * after it never runs.
     */
    private void exitApplication(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        System.exit(0);
    }

    // Decodes the XOR-obfuscated string table.
    static {
        // Holds 32 entries, one for each index of decodedStrings. Each entry is transformed
        // independently by the loop below.
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[32];
        // Each character is XORed with a key chosen by its position modulo 5. Applying the same
        // keys twice restores the input, so the transform is its own inverse.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Example: position 7 gives 7 % 5 = 2 and key 51; position 10 wraps to 0 and key
                // 37.
                switch (position % 5) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal entries share one String instance with any equal literal in
            // the JVM.
            decoded[index] = new String(chars).intern();
        }
        decodedStrings = decoded;
    }

    /**
     * Runs the action attached to frame menu item 0, then tells the panel's focus listener that
     * focus was lost. Nothing happens if the slot is null.
     */
    private void triggerItemOne(ActionEvent actionEvent) {
        if (AppFrameBase.getInstance().menuItems[0] != null) {
            AppFrameBase.getInstance().menuItems[0].getAction().actionPerformed(actionEvent);
            // Calls focusLost with a null event, so the listener must tolerate a null argument.
            // The notification is skipped when no listener is set.
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Same pattern as triggerItemOne, applied to menu item slot 1.
     */
    private void triggerItemTwo(ActionEvent actionEvent) {
        if (AppFrameBase.getInstance().menuItems[1] != null) {
            AppFrameBase.getInstance().menuItems[1].getAction().actionPerformed(actionEvent);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Same pattern as triggerItemOne, applied to menu item slot 2.
     */
    private void triggerItemThree(ActionEvent actionEvent) {
        if (AppFrameBase.getInstance().menuItems[2] != null) {
            AppFrameBase.getInstance().menuItems[2].getAction().actionPerformed(actionEvent);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }


    /**
     * Same pattern as triggerItemOne, applied to menu item slot 3, the last slot that refreshItems
     * maps to a button.
     */
    private void triggerItemFour(ActionEvent actionEvent) {
        if (AppFrameBase.getInstance().menuItems[3] != null) {
            AppFrameBase.getInstance().menuItems[3].getAction().actionPerformed(actionEvent);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Delegates to the first registered ActionListener of the frame's listButton, so that button
     * must have at least one listener when this runs.
     */
    private void triggerPrimary(ActionEvent actionEvent) {
        AppFrameBase.getInstance().listButton.getActionListeners()[0].actionPerformed(actionEvent);
    }

    /**
     * Accepts an event and deliberately does nothing; reached through the static noAction entry
     * point.
     */
    private void noAction(ActionEvent actionEvent) {
    }

    /**
     * Delegates to the first ActionListener of the frame's reportButton and requires at least one
     * to be registered.
     */
    private void triggerSecondary(ActionEvent actionEvent) {
        AppFrameBase.getInstance().reportButton.getActionListeners()[0].actionPerformed(actionEvent);
    }

    /**
     * Fires the Action attached to the export menu item; the menus object and that item's Action
     * must be non-null.
     */
    private void triggerTenth(ActionEvent actionEvent) {
        AppFrameBase.getMenus().exportItem.getAction().actionPerformed(actionEvent);
    }

    /**
     * Fires the Action attached to the print menu item.
     */
    private void triggerThird(ActionEvent actionEvent) {
        AppFrameBase.getMenus().printItem.getAction().actionPerformed(actionEvent);
    }

    /**
     * Fires the Action attached to the options menu item.
     */
    private void triggerFourth(ActionEvent actionEvent) {
        AppFrameBase.getMenus().optionsItem.getAction().actionPerformed(actionEvent);
    }

    /**
     * Fires the Action attached to the save-as menu item.
     */
    private void triggerSixth(ActionEvent actionEvent) {
        AppFrameBase.getMenus().saveAsItem.getAction().actionPerformed(actionEvent);
    }

    // Entry points used by the button listener classes.
    static void noAction(RibbonPanel2 panel, ActionEvent event) {
        panel.noAction(event);
    }

    /**
     * Each static entry point takes the target panel explicitly and only forwards to the private
     * handler with the same name, adding no logic.
     */
    static void triggerFourth(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerFourth(event);
    }

    static void triggerSecondary(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerSecondary(event);
    }

    static void triggerPrimary(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerPrimary(event);
    }

    static void triggerTenth(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerTenth(event);
    }

    static void triggerThird(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerThird(event);
    }

    static void triggerItemOne(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerItemOne(event);
    }

    static void triggerItemTwo(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerItemTwo(event);
    }

    static void triggerItemThree(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerItemThree(event);
    }

    static void triggerItemFour(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerItemFour(event);
    }

    /**
     * Reaching this ends the process through System.exit after the exit preparation runs.
     */
    static void exitApplication(RibbonPanel2 panel, ActionEvent event) {
        panel.exitApplication(event);
    }

    static void triggerSixth(RibbonPanel2 panel, ActionEvent event) {
        panel.triggerSixth(event);
    }
}
