/*
 * A ribbon drop-down panel that stacks six flat, left-aligned buttons vertically, each forwarding
 * its click to a matching menu item from AppFrameBase.getMenus(). The constructor first builds
 * every button at a fixed default position in initComponents. updateLayout then sets localized
 * texts, clears the panel and re-adds only the rows allowed by the ClipboardUtil readability
 * checks, 30 px apart. Finally a font size is chosen and applied. Each button's listener class
 * calls one static *ButtonClicked entry point, which delegates to a private dispatch method.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MenuPanel extends AbstractRibbonPanel {

    private JButton closeButton;
    private JButton secondaryButton;
    public JButton topButton;
    public JButton middleButton;
    private JButton headerButton;
    public JButton bottomButton;
    private JSeparator separator1;
    private JSeparator separator2;
    private JSeparator separator3;

    /**
     * Filled once by the static block below and then only read; its indices supply the font
     * family, the default button texts, the text prefix and the localization keys.
     */
    private static final String[] strings;

    static
    {
        // decode the XOR-obfuscated string table
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Each entry is converted char by char, XOR-ing with a key picked by pos % 5, so the key
        // sequence repeats every five characters; the result is interned.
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
                        key = 21;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Needs the fields created by initComponents, so it must run after it. Besides setting text,
     * it decides which rows are shown by re-adding only those components.
     */
    private void updateLayout()
    {
        // Every label is built as the shared prefix strings[14] followed by the localized text
        // looked up by key.
        headerButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[10]));
        topButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[13]));
        middleButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[11]));
        bottomButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[15]));

        secondaryButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[12]));

        closeButton.setText(strings[14] + ConfigUtil.getLocalizedString(strings[9]));

        // Clears the fixed positions set in initComponents, so a button that is not re-added below
        // simply disappears.
        removeAll();

        // y is the running top of the next row; each shown row advances it by height (30).
        int y = 0;
        int width = 930;
        int height = 30;
        int chartHeight = 10;
        add(headerButton, new AbsoluteConstraints(0, y - 2, width, height));
        y += height;

        boolean logReadable = ClipboardUtil.isLogReadable();
        // When the log check fails, the top row takes the slot just under the header and pushes
        // everything below it down by 30.
        if(!logReadable)
        {
            add(separator2, new AbsoluteConstraints(0, y + height, width, chartHeight));

            add(topButton, new AbsoluteConstraints(0, y, width, height));

            y += height;
        }
        if(logReadable || AbstractRibbonPanel.flag)
        {
            add(separator2, new AbsoluteConstraints(0, y, width, chartHeight));
        }
        add(separator3, new AbsoluteConstraints(0, y, width, chartHeight));

        // Middle and bottom share one condition and are always shown or hidden together, adding 60
        // px.
        if(!ClipboardUtil.isCacheReadable())
        {
            add(middleButton, new AbsoluteConstraints(0, y, width, height));

            y += height;

            add(bottomButton, new AbsoluteConstraints(0, y, width, height));

            y += height;
        }
        // The secondary row depends only on the config check, independently of the rows above.
        if(!ClipboardUtil.isConfigReadable())
        {
            add(secondaryButton, new AbsoluteConstraints(0, y, width, height));

            y += height;
        }

        // The close row always sits last, at the current y, and separator1 is placed at the same
        // y.
        add(separator1, new AbsoluteConstraints(0, y, width, -1));
        add(closeButton, new AbsoluteConstraints(0, y, width, height));

        y += height;

        // The preferred height equals the stacked rows. With all rows shown it is 30 header + 30
        // top + 60 middle/bottom + 30 secondary + 30 close = 180, matching the default in
        // initComponents. With only the header and close rows it is 60.
        setPreferredSize(new Dimension(250, y));

    }

    /**
     * Creates new form MenuPanel
     */
    public MenuPanel() {
        // Order matters: components are created, then laid out, then the font size is applied to
        // the finished component tree.
        super();
        boolean flag = AbstractRibbonPanel.flag;
        initComponents();

        updateLayout();

        // Windows without the flag gives 12. Otherwise getSystemFlag() == 1 gives 12, or 16 if the
        // flag is set, and any other system value gives 16.
        int size = 12;
        if(ClipboardUtil.isWindowsOs() && !flag)
        {
            size = 12;
        }
        else
        {
            if(ClipboardUtil.getSystemFlag() == 1)
            {
                size = 12;
                if(flag)
                {
                    size = 16;
                }
            }
            else
            {
                size = 16;
            }
        }

        String current = ConfigUtil.getLocalizedString(strings[7]);
        String original = strings[8];
        // If the localized value for key strings[7] differs from strings[8], the size drops to 12
        // no matter which branch was taken above.
        if(!current.equals(original))
        {
            size = 12;
        }

        JFrameRibbonTest.applyFontSize(this, size);
    }

    public void refresh() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        headerButton = new RibbonButton();
        separator2 = new JSeparator();
        topButton = new RibbonButton();
        middleButton = new RibbonButton();
        bottomButton = new RibbonButton();
        separator1 = new JSeparator();
        secondaryButton = new RibbonButton();
        closeButton = new RibbonButton();
        separator3 = new JSeparator();

        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new Dimension(250, 180));
        setLayout(new AbsoluteLayout());

        headerButton.setFont(new Font(strings[3], 0, 14));
        headerButton.setText(strings[5]);
        headerButton.setBorderPainted(false);
        headerButton.setContentAreaFilled(false);
        headerButton.setFocusPainted(false);
        headerButton.setFocusable(false);
        headerButton.setHorizontalAlignment(SwingConstants.LEFT);
        headerButton.setMargin(new Insets(0, 0, 0, 0));
        // Each listener is given this panel so it can call the matching static entry point below.
        headerButton.addActionListener(new MainButtonListener(this));
        add(headerButton, new AbsoluteConstraints(0, -2, 930, 30));
        add(separator2, new AbsoluteConstraints(0, 60, 930, 10));

        topButton.setFont(new Font(strings[3], 0, 14));
        topButton.setText(strings[0]);
        topButton.setBorderPainted(false);
        topButton.setContentAreaFilled(false);
        topButton.setFocusPainted(false);
        topButton.setFocusable(false);
        topButton.setHorizontalAlignment(SwingConstants.LEFT);
        topButton.setMargin(new Insets(0, 0, 0, 0));
        topButton.setMaximumSize(new Dimension(57, 26));
        topButton.setMinimumSize(new Dimension(57, 26));
        topButton.setPreferredSize(new Dimension(57, 26));
        topButton.addActionListener(new TopButtonListener(this));
        add(topButton, new AbsoluteConstraints(0, 30, 930, 30));

        middleButton.setFont(new Font(strings[3], 0, 14));
        middleButton.setText(strings[4]);
        middleButton.setBorderPainted(false);
        middleButton.setContentAreaFilled(false);
        middleButton.setFocusPainted(false);
        middleButton.setFocusable(false);
        middleButton.setHorizontalAlignment(SwingConstants.LEFT);
        middleButton.setMargin(new Insets(0, 0, 0, 0));
        middleButton.setMaximumSize(new Dimension(57, 26));
        middleButton.setMinimumSize(new Dimension(57, 26));
        middleButton.setPreferredSize(new Dimension(57, 26));
        middleButton.addActionListener(new MiddleButtonListener(this));
        add(middleButton, new AbsoluteConstraints(0, 60, 930, 30));

        bottomButton.setFont(new Font(strings[3], 0, 14));
        bottomButton.setText(strings[2]);
        bottomButton.setActionCommand("");
        bottomButton.setBorderPainted(false);
        bottomButton.setContentAreaFilled(false);
        bottomButton.setFocusPainted(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalAlignment(SwingConstants.LEFT);
        bottomButton.setMargin(new Insets(0, 0, 0, 0));
        bottomButton.setMaximumSize(new Dimension(57, 26));
        bottomButton.setMinimumSize(new Dimension(57, 26));
        bottomButton.setPreferredSize(new Dimension(57, 26));
        bottomButton.addActionListener(new BottomButtonListener(this));
        add(bottomButton, new AbsoluteConstraints(0, 90, 930, 30));
        add(separator1, new AbsoluteConstraints(0, 150, 930, -1));

        secondaryButton.setFont(new Font(strings[3], 0, 14));
        secondaryButton.setText(strings[6]);
        secondaryButton.setActionCommand("");
        secondaryButton.setBorderPainted(false);
        secondaryButton.setContentAreaFilled(false);
        secondaryButton.setFocusPainted(false);
        secondaryButton.setFocusable(false);
        secondaryButton.setHorizontalAlignment(SwingConstants.LEFT);
        secondaryButton.setMargin(new Insets(0, 0, 0, 0));
        secondaryButton.setMaximumSize(new Dimension(57, 26));
        secondaryButton.setMinimumSize(new Dimension(57, 26));
        secondaryButton.setPreferredSize(new Dimension(57, 26));
        secondaryButton.addActionListener(new SecondaryButtonListener(this));
        add(secondaryButton, new AbsoluteConstraints(0, 120, 930, 30));

        closeButton.setFont(new Font(strings[3], 0, 14));
        closeButton.setText(strings[1]);
        closeButton.setActionCommand("");
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setMaximumSize(new Dimension(57, 26));
        closeButton.setMinimumSize(new Dimension(57, 26));
        closeButton.setPreferredSize(new Dimension(57, 26));
        closeButton.addActionListener(new CloseButtonListener(this));
        add(closeButton, new AbsoluteConstraints(0, 150, 930, 30));
        add(separator3, new AbsoluteConstraints(0, 60, 930, 10));
    }

    /**
     * Invokes only the first listener registered on the menu item. A null item makes the click a
     * no-op.
     */
    private void dispatchMiddle(final ActionEvent event)
    {
        if(AppFrameBase.getMenus().middleMenuItem != null)
        {
            AppFrameBase.getMenus().middleMenuItem.getActionListeners()[0].actionPerformed(event);
        }
    }

    private void dispatchTop(final ActionEvent event)
    {
        if(AppFrameBase.getMenus().topMenuItem != null)
        {
            AppFrameBase.getMenus().topMenuItem.getActionListeners()[0].actionPerformed(event);
        }
    }

    /**
     * Unlike middle and top, this goes through the item's Action rather than its listener list.
     */
    private void dispatchBottom(final ActionEvent event)
    {
        if(AppFrameBase.getMenus().bottomMenuItem != null)
        {
            AppFrameBase.getMenus().bottomMenuItem.getAction().actionPerformed(event);
        }
    }

    /**
     * There is no null guard here, so headerMenuItem must already be set whenever the header
     * button can be clicked.
     */
    private void dispatchHeader(final ActionEvent event)
    {
        AppFrameBase.getMenus().headerMenuItem.getAction().actionPerformed(event);
    }

    private void dispatchSecondary(final ActionEvent event)
    {
        if(AppFrameBase.getMenus().secondaryMenuItem != null)
        {
            AppFrameBase.getMenus().secondaryMenuItem.getAction().actionPerformed(event);
        }
    }

    private void dispatchClose(final ActionEvent event)
    {
        if(AppFrameBase.getMenus().closeMenuItem != null)
        {
            AppFrameBase.getMenus().closeMenuItem.getAction().actionPerformed(event);
        }
    }

    // entry points for the button listeners
    static void headerButtonClicked(MenuPanel panel, ActionEvent event)
    {
        // Static entry points let the listener classes reach the private dispatch methods through
        // the panel they were given.
        panel.dispatchHeader(event);
    }

    static void topButtonClicked(MenuPanel panel, ActionEvent event)
    {
        panel.dispatchTop(event);
    }

    static void middleButtonClicked(MenuPanel panel, ActionEvent event)
    {
        panel.dispatchMiddle(event);
    }

    static void bottomButtonClicked(MenuPanel panel, ActionEvent event)
    {
        panel.dispatchBottom(event);
    }

    static void secondaryButtonClicked(MenuPanel panel, ActionEvent event)
    {
        panel.dispatchSecondary(event);
    }

    static void closeButtonClicked(MenuPanel panel, ActionEvent event)
    {
        panel.dispatchClose(event);
    }

}
