/*
 * Builds a ribbon-style toolbar of six titled control groups (flat icon buttons, filter combo
 * boxes, two radio buttons and a checkbox) and sends their clicks to the application's menus,
 * views, Controller and the current view's filter toolbar. The constructor's steps must run in
 * order: initComponents creates and places every control with initial text from a static string
 * table, setButtonIcons and setButtonTexts then overwrite icons, list models and captions with
 * image files and localized text, and only after that are widths adjusted, arrow buttons detached
 * and group popups attached. Listener objects are built with a reference to this ribbon and reach
 * the private handlers through the static dispatch methods near the end. Many handlers read the
 * shared static AbstractRibbonPanel.flowFlag, which decides whether a handler stops after its
 * first matching branch.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import com.brabeza.ui.AbstractRibbonPanel;
import com.brabeza.ui.ActionMenuModel;
import com.brabeza.ui.ChartView;
import com.brabeza.ui.Controller;
import com.brabeza.ui.FilterToolBar;
import com.brabeza.ui.JFrameRibbonTest;
import com.brabeza.ui.PredecessorType;
import com.brabeza.ui.RibbonButton;
import com.brabeza.ui.RibbonDropdownPopup;
import com.brabeza.ui.RibbonLayout;

/**
 * Each group is an AbstractRibbonPanel with BorderLayout: a body panel in the centre and a
 * vertical separator on the east. The body puts its controls in the centre (north for group five)
 * and its bold title label in the south. The ribbon paints its own gradient background, and every
 * group and body panel is set non-opaque so that background shows through.
 */
public class RibbonModel extends JPanel
{
    /**
     * Holds the six group panels in the order groupOne, groupThree, groupSix, groupFour,
     * groupFive, groupTwo, so getTabPanel(2) returns groupSix. The list is created in the
     * constructor before initComponents and is filled after the popups are attached.
     */
    private ArrayList<Component> tabPanels = null;
    /**
     * onMenuButton refreshes this menu with update() and opens its popup below the clicked button;
     * refreshMenu and addMenuAction also use it. It is assigned in the constructor, so those
     * methods only dereference it after construction.
     */
    public ActionMenuModel actionMenu;
    /**
     * Chart view whose popup onCommandAction opens just below buttonF3.
     */
    public ChartView popupMenu;
    /**
     * Groups radioOne and radioTwo so that selecting one clears the other; onViewToggle relies on
     * this when it calls setSelected(true).
     */
    private ButtonGroup buttonGroup;
    public JButton expandButton;
    /**
     * Five small borderless arrow buttons. Each is handed to one RibbonComboBox in initComponents
     * and placed over that box's right edge, then removed from its parent panel by the
     * constructor; these fields keep the references.
     */
    private JButton taskButton1;
    private JButton taskButton2;
    private JButton taskButton3;
    private JButton taskButton4;
    private JButton taskButton5;
    /**
     * Arrow button paired with predecessorBox, the way the task buttons pair with the group six
     * boxes, and likewise removed from its panel by the constructor.
     */
    private JButton groupFourToggle;
    public JButton buttonC2;
    /**
     * Static, so constructing another RibbonModel overwrites it in initComponents; code reading
     * the field afterwards reaches the newest instance's button, not the one inside an older
     * ribbon.
     */
    public static JButton helpButton;
    public JButton buttonG2;
    public JButton buttonD1;
    public JButton buttonG1;
    public JButton buttonA1;
    public JButton buttonC3;
    public JButton buttonA3;
    public JButton buttonB3;
    public JButton buttonB1;
    public JButton buttonB2;
    public JButton buttonD2;
    public JButton buttonH2;
    public JButton buttonC1;
    public JButton buttonA2;
    public JButton buttonF3;
    public JButton buttonF1;
    public JButton buttonF2;
    public JCheckBox filterCheckBox;
    /**
     * Date list. setButtonTexts loads 13 entries with the any entry at index 0, and syncFilterBox
     * copies its selected index into the toolbar's date combo.
     */
    public JComboBox sortBox;
    /**
     * Three entries whose positions 0, 1 and 2 select the predecessor modes in
     * onPredecessorChanged, so the item order in setButtonTexts must match those branches.
     */
    private JComboBox predecessorBox;
    /**
     * Four entries: the any entry, a custom option and two empty strings. Its index goes to the
     * toolbar's level combo.
     */
    public JComboBox successorBox;
    /**
     * Starts with the single any entry. populateFilterBox refills it from another combo, and its
     * index goes to the toolbar's resource combo.
     */
    public JComboBox filterBox;
    /**
     * setButtonTexts loads the eight-entry level list here, and syncFilterBox copies its index
     * into the toolbar's status combo, so the two lists must keep matching positions.
     */
    public JComboBox typeBox;
    /**
     * Resource list of five or six entries (see setButtonTexts and refreshGroupBox). Its index
     * goes to the toolbar's type combo.
     */
    public JComboBox groupBox;
    private JLabel groupFourLabel;
    public JLabel sortLabel;
    private JLabel predecessorLabel;
    private JLabel groupTwoLabel;
    private JLabel groupSixLabel;
    public JLabel successorLabel;
    private JLabel groupFiveLabel;
    public JLabel filterLabel;
    public JLabel typeLabel;
    public JLabel groupLabel;
    private JLabel groupOneLabel;
    private JLabel groupThreeLabel;
    private JPanel groupFiveCellB;
    private JPanel groupOneBody;
    private JPanel groupFiveRowA;
    private JPanel groupThreeBody;
    private JPanel groupOneButtons;
    private JPanel groupOneColumnB;
    private JPanel groupOneColumnC;
    private JPanel groupThreeButtons;
    private JPanel groupThreeColumn;
    private JPanel groupFourBody;
    private JPanel groupFiveBody;
    private JPanel groupSixBody;
    private JPanel groupSixButtons;
    private JPanel groupFourButtons;
    private JPanel groupFiveGrid;
    private JPanel groupTwoBody;
    private JPanel groupTwoButtons;
    private JPanel groupTwoColumn;
    private JPanel groupFiveCellA;
    private JPanel groupFiveRowB;
    private JPanel groupOneColumnA;
    private JPanel groupFour;
    private JPanel groupTwo;
    private JPanel groupSix;
    private JPanel groupFive;
    private JPanel groupOne;
    private JPanel groupThree;
    /**
     * Radio buttons of group five. radioOne starts selected, and onViewToggle maps radioOne or
     * expandButton to the first view and any other source to the second.
     */
    public JRadioButton radioOne;
    public JRadioButton radioTwo;
    private JSeparator groupTwoSeparator;
    private JSeparator groupOneSeparator;
    private JSeparator groupSixSeparator;
    private JSeparator groupThreeSeparator;
    private JSeparator groupFourSeparator;
    private JSeparator groupFiveSeparator;
    /**
     * Text table of 127 entries (indices 0 to 126), filled once by the static initializer.
     * Captions, the font name, initial list items, tooltip text and image file names in this class
     * are looked up here by index.
     */
    private static final String[] strings;

    /**
     * Sets each button's icon from a file in the images directory, named by a table entry.
     * buttonA1 and buttonC3 both use entry 119, so they show the same image. This must run after
     * initComponents, because before that the button fields are still null.
     */
    private void setButtonIcons() {
        buttonA1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[119]));
        buttonA2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[114]));
        buttonA3.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[118]));
        buttonB1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[123]));
        buttonB2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[111]));
        buttonB3.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[112]));
        buttonC1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[125]));
        buttonC2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[124]));
        buttonC3.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[119]));
        buttonD1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[115]));
        buttonD2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[117]));
        buttonF1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[121]));
        buttonF2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[120]));
        buttonF3.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[116]));
        buttonG1.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[122]));
        buttonG2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[110]));
        expandButton.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[126]));
        buttonH2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir() + strings[113]));
    }

    /**
     * Overwrites the initial lists and captions from initComponents with localized text fetched by
     * table key. Keys 65, 67, 70, 71, 73 and 75 give the six group titles, the same keys the
     * constructor passes to the group popups. helpButton is reached through the static field, so
     * here it is the button this instance's initComponents just created.
     */
    private void setButtonTexts() {
        // Index 0 holds this localized any entry in all five filter boxes, so the same position
        // means the same choice in each of them.
        String anyText = ConfigUtil.getLocalizedString(strings[103]);
        // Each of the three entries joins two localized words with the separator entry 93; for
        // example, the first is word 94, then entry 93, then word 104.
        String[] predecessorItems = {
            ConfigUtil.getLocalizedString(strings[94]) + strings[93] + ConfigUtil.getLocalizedString(strings[104]),
            ConfigUtil.getLocalizedString(strings[94]) + strings[93] + ConfigUtil.getLocalizedString(strings[107]),
            ConfigUtil.getLocalizedString(strings[104]) + strings[93] + ConfigUtil.getLocalizedString(strings[84])};
        predecessorBox.setModel(new DefaultComboBoxModel<>(predecessorItems));

        // Thirteen entries: the any entry followed by twelve range names from FilterToolBar.
        // syncFilterBox copies the position unchanged, so this order must match the toolbar's date
        // combo.
        String[] dateItems = {
            anyText,
            FilterToolBar.dayRange,
            FilterToolBar.rangeSelected,
            FilterToolBar.weekRange,
            FilterToolBar.weekRangeAlt,
            FilterToolBar.monthRange,
            FilterToolBar.monthRangeAlt,
            FilterToolBar.rangeOther,
            FilterToolBar.rangeWeekNumber,
            FilterToolBar.rangeWeekNumberAlt,
            FilterToolBar.rangeSpan,
            FilterToolBar.rangeSpanAlt,
            FilterToolBar.rangeAll};
        sortBox.setModel(new DefaultComboBoxModel<>(dateItems));
        filterBox.setModel(new DefaultComboBoxModel<>(new String[]{anyText}));
        // Four entries, the last two empty strings, which keeps the same length as the initial
        // successor list set in initComponents.
        successorBox.setModel(new DefaultComboBoxModel<>(new String[]{anyText, FilterToolBar.customOption, "", ""}));

        // Eight entries: the any entry plus seven level names from FilterToolBar.
        String[] levelItems = {
            anyText,
            FilterToolBar.levelNone,
            FilterToolBar.levelHigh,
            FilterToolBar.levelOptionAlt,
            FilterToolBar.levelOption,
            FilterToolBar.levelCritical,
            FilterToolBar.levelMedium,
            FilterToolBar.levelLow
        };
        typeBox.setModel(new DefaultComboBoxModel<>(levelItems));
        // With launch arguments and the flow flag clear, the list gets a sixth entry (key 83),
        // which refreshGroupBox later selects as index 5. Otherwise it has five entries, indices 0
        // to 4.
        String[] resourceItems;
        if (AppFrameBase.hasArgs()) {
            resourceItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther, strings[83]};
            if (AbstractRibbonPanel.flowFlag) {
                resourceItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther};
            }
        } else {
            resourceItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther};
        }
        groupBox.setModel(new DefaultComboBoxModel<>(resourceItems));

        // buttonC3 and, further down, buttonF3 get entry 98 appended to their localized text; the
        // other buttons use the text alone, and buttonH2 gets a leading space.
        String text1 = ConfigUtil.getLocalizedString(strings[90]);
        buttonC3.setText(text1 + strings[98]);
        String text2 = ConfigUtil.getLocalizedString(strings[70]);
        groupFourLabel.setText(text2);
        String text3 = ConfigUtil.getLocalizedString(strings[89]);
        expandButton.setText(text3);
        String text4 = ConfigUtil.getLocalizedString(strings[86]);
        buttonH2.setText(" " + text4);
        String text5 = ConfigUtil.getLocalizedString(strings[73]);
        groupFiveLabel.setText(text5);
        String text6 = ConfigUtil.getLocalizedString(strings[75]);
        groupSixLabel.setText(text6);
        String text7 = ConfigUtil.getLocalizedString(strings[80]);
        buttonA1.setText(text7);
        String text8 = ConfigUtil.getLocalizedString(strings[79]);
        buttonA2.setText(text8);
        String text9 = ConfigUtil.getLocalizedString(strings[101]);
        buttonA3.setText(text9);
        String text10 = ConfigUtil.getLocalizedString(strings[108]);
        buttonB1.setText(text10);
        String text11 = ConfigUtil.getLocalizedString(strings[109]);
        buttonB2.setText(text11);
        String text12 = ConfigUtil.getLocalizedString(strings[99]);
        buttonB3.setText(text12);
        String text13 = ConfigUtil.getLocalizedString(strings[91]);
        buttonC1.setText(text13);
        String text14 = ConfigUtil.getLocalizedString(strings[92]);
        buttonC2.setText(text14);
        String text15 = ConfigUtil.getLocalizedString(strings[65]);
        groupOneLabel.setText(text15);
        String text16 = ConfigUtil.getLocalizedString(strings[81]);
        buttonD1.setText(text16);
        String text17 = ConfigUtil.getLocalizedString(strings[97]);
        buttonD2.setText(text17);
        String text18 = ConfigUtil.getLocalizedString(strings[71]);
        groupTwoLabel.setText(text18);
        String text19 = ConfigUtil.getLocalizedString(strings[105]);
        buttonF1.setText(text19);
        String text20 = ConfigUtil.getLocalizedString(strings[102]);
        buttonF2.setText(text20);
        String text21 = ConfigUtil.getLocalizedString(strings[67]);
        buttonF3.setText(text21 + strings[98]);
        // Uses the same key 67 as buttonF3 above, so buttonF3 and the group three title show the
        // same localized word, buttonF3 with the entry 98 suffix added.
        String text22 = ConfigUtil.getLocalizedString(strings[67]);
        groupThreeLabel.setText(text22);
        String text23 = ConfigUtil.getLocalizedString(strings[78]);
        buttonG1.setText(text23);
        String text24 = ConfigUtil.getLocalizedString(strings[95]);
        buttonG2.setText(text24);
        String text25 = ConfigUtil.getLocalizedString(strings[82]);
        helpButton.setText(text25);
        // The six combo labels take their localized text as fetched; appending the empty literal
        // leaves the text unchanged.
        String text26 = ConfigUtil.getLocalizedString(strings[100]);
        predecessorLabel.setText(text26 + "");
        String text27 = ConfigUtil.getLocalizedString(strings[96]);
        sortLabel.setText(text27 + "");
        String text28 = ConfigUtil.getLocalizedString(strings[106]);
        filterLabel.setText(text28 + "");
        String text29 = ConfigUtil.getLocalizedString(strings[87]);
        successorLabel.setText(text29 + "");
        String text30 = ConfigUtil.getLocalizedString(strings[88]);
        typeLabel.setText(text30 + "");
        String text31 = ConfigUtil.getLocalizedString(strings[85]);
        groupLabel.setText(text31 + "");

    }

    /**
     * The Windows and locale width changes below read getPreferredSize, which returns the sizes
     * initComponents set, so they must come after it. The popups are attached and the tab list is
     * filled only once every group exists.
     */
    public RibbonModel()
    {
        super();
        // The flag is read once here, so a change to AbstractRibbonPanel.flowFlag during
        // construction does not alter which branches this constructor takes.
        boolean flowFlag = AbstractRibbonPanel.flowFlag;
        this.tabPanels = new ArrayList<>();
        initComponents();

        setButtonIcons();
        setButtonTexts();

        int size;
        // On Windows the locale-specific widening is skipped unless the flow flag is set
        layoutAdjustments:
        {
            // On Windows, adds fixed padding to all six group widths; for example, groupThree's
            // preferred width goes from 85 to 100 and groupOne's from 353 to 363. Each call
            // replaces the preferred size, so a later getPreferredSize returns the widened value.
            if (ClipboardUtil.isWindowsOs()) {
                Dimension size1 = this.groupOne.getPreferredSize();
                this.groupOne.setPreferredSize(new Dimension(size1.width + 10, size1.height));
                size = this.groupThree.getPreferredSize().width + 15;
                this.groupThree.setPreferredSize(new Dimension(size, this.groupThree.getPreferredSize().height));
                size = this.groupSix.getPreferredSize().width + 10;
                this.groupSix.setPreferredSize(new Dimension(size, this.groupSix.getPreferredSize().height));
                size = this.groupFour.getPreferredSize().width + 10;
                this.groupFour.setPreferredSize(new Dimension(size, this.groupFour.getPreferredSize().height));
                size = this.groupFive.getPreferredSize().width + 10;
                this.groupFive.setPreferredSize(new Dimension(size, this.groupFive.getPreferredSize().height));
                size = this.groupTwo.getPreferredSize().width + 10;
                this.groupTwo.setPreferredSize(new Dimension(size, this.groupTwo.getPreferredSize().height));
                if (!flowFlag) {
                    break layoutAdjustments;
                }
                // Reached only on Windows with the flow flag set; each time this path runs it
                // inverts the global AppFrameBase.debugMode.
                AppFrameBase.debugMode = !AppFrameBase.debugMode;
            }
            // Outside the default locale, columns B and C of group one move right from x 124 and
            // 248 to 150 and 275, and the help button widens from 65 to 80. The components are
            // removed and added again because AbsoluteLayout takes constraints only when a
            // component is added. Four groups then grow by 20, 20, 30 and 15 pixels; on Windows
            // with the flag set this adds to the earlier padding, so groupOne goes 353, then 363,
            // then 383.
            if (!ConfigUtil.isDefaultLocale()) {
                this.groupOneButtons.remove(this.groupOneColumnB);
                this.groupOneButtons.remove(this.groupOneColumnC);
                this.groupFourButtons.remove(helpButton);
                this.groupOneButtons.add(this.groupOneColumnB, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, 124, 68));
                this.groupOneButtons.add(this.groupOneColumnC, new org.netbeans.lib.awtextra.AbsoluteConstraints(275, 0, 124, 68));
                this.groupFourButtons.add(helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 0, 80, -1));
                size = this.groupOne.getPreferredSize().width + 20;
                this.groupOne.setPreferredSize(new Dimension(size, this.groupOne.getPreferredSize().height));
                size = this.groupTwo.getPreferredSize().width + 20;
                this.groupTwo.setPreferredSize(new Dimension(size, this.groupTwo.getPreferredSize().height));
                size = this.groupFive.getPreferredSize().width + 30;
                this.groupFive.setPreferredSize(new Dimension(size, this.groupFive.getPreferredSize().height));
                size = this.groupFour.getPreferredSize().width + 15;
                this.groupFour.setPreferredSize(new Dimension(size, this.groupFour.getPreferredSize().height));
            }
        }

        // Removes the six arrow buttons from the panels they were placed in, while their fields
        // still hold them. getParent() is non-null here only because initComponents added each
        // one, so a second removal would throw NullPointerException.
        this.taskButton1.getParent().remove(this.taskButton1);
        this.taskButton2.getParent().remove(this.taskButton2);
        this.taskButton3.getParent().remove(this.taskButton3);
        this.taskButton4.getParent().remove(this.taskButton4);
        this.taskButton5.getParent().remove(this.taskButton5);
        this.groupFourToggle.getParent().remove(this.groupFourToggle);


        // radioOne starts selected; because both radios are now in the group, selecting radioTwo
        // later clears it.
        this.buttonGroup.add(this.radioOne);
        this.buttonGroup.add(this.radioTwo);
        this.radioOne.setSelected(true);



        ((AbstractRibbonPanel)this.groupOne).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[76]), ConfigUtil.getLocalizedString(strings[65])));
        ((AbstractRibbonPanel)this.groupThree).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[66]), ConfigUtil.getLocalizedString(strings[67])));
        ((AbstractRibbonPanel)this.groupSix).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[74]), ConfigUtil.getLocalizedString(strings[75])));
        ((AbstractRibbonPanel)this.groupFour).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[68]), ConfigUtil.getLocalizedString(strings[70])));
        ((AbstractRibbonPanel)this.groupFive).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[72]), ConfigUtil.getLocalizedString(strings[73])));
        ((AbstractRibbonPanel)this.groupTwo).setPopup(new RibbonDropdownPopup(new ImageIcon(ClipboardUtil.getImagesDir() + strings[69]), ConfigUtil.getLocalizedString(strings[71])));

        // This order sets the indices of getTabPanel: 0 groupOne, 1 groupThree, 2 groupSix, 3
        // groupFour, 4 groupFive, 5 groupTwo. It matches the order in which the lines above attach
        // each group's popup, built from an icon and the group's title key.
        this.tabPanels.add(this.groupOne);
        this.tabPanels.add(this.groupThree);
        this.tabPanels.add(this.groupSix);
        this.tabPanels.add(this.groupFour);
        this.tabPanels.add(this.groupFive);
        this.tabPanels.add(this.groupTwo);

        // Both menus start with an empty RibbonDropdownPopup. onMenuButton and the buttonF3 branch
        // of onCommandAction cast the popup field back to RibbonDropdownPopup to show it.
        this.actionMenu = new ActionMenuModel();
        this.actionMenu.setPopup(new RibbonDropdownPopup());

        this.popupMenu = new ChartView();
        this.popupMenu.setPopup(new RibbonDropdownPopup());

        // Runs after every control has been added, so the call sees the finished component tree.
        JFrameRibbonTest.applyFont(this);

        // Replaces the AbsoluteLayout that initComponents installed, so from here on RibbonLayout
        // positions the six groups and the top-level coordinates passed to add in initComponents
        // no longer decide where they sit.
        setLayout(new RibbonLayout());
        // Tooltip text comes from the localized entry for key 77.
        helpButton.setToolTipText(ConfigUtil.getLocalizedString(strings[77]));
    }

    /**
     * Rebuilds groupBox with the same five- or six-entry list setButtonTexts uses, then resets the
     * related selection. With launch arguments and the flow flag clear, it selects index 5 (the
     * extra sixth entry), copies AppFrameBase.isRibbonActive() into filterCheckBox and stops.
     * Without launch arguments, it selects index 0 and clears the checkbox.
     */
    public void refreshGroupBox() {
        // Read once, so the list choice and the early return below both use the same flag value.
        boolean flowFlag = AbstractRibbonPanel.flowFlag;

        String anyText = ConfigUtil.getLocalizedString(strings[103]);
        String[] groupItems;
        if (AppFrameBase.hasArgs()) {
            groupItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther, strings[83]};
            if (flowFlag) {
                groupItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther};
            }
        } else {
            groupItems = new String[]{anyText, FilterToolBar.resourceOptionAlt, FilterToolBar.resourceGroup, FilterToolBar.resourceOption, FilterToolBar.resourceOther};
        }
        groupBox.setModel(new DefaultComboBoxModel<>(groupItems));

        if (AppFrameBase.hasArgs()) {
            groupBox.setSelectedIndex(5);
            filterCheckBox.setSelected(AppFrameBase.isRibbonActive());
            if (!flowFlag) {
                return;
            }
        }
        groupBox.setSelectedIndex(0);
        filterCheckBox.setSelected(false);
    }

    /**
     * Asks the action menu to rebuild itself; addMenuAction adds entries to the same menu.
     */
    public void refreshMenu() {
        this.actionMenu.rebuild();
    }

    public void addMenuAction(String title, AbstractAction action) {
        this.actionMenu.addAction(title, action);
    }

    /**
     * The index follows the order filled in the constructor (0 groupOne through 5 groupTwo); an
     * index outside 0 to 5 makes ArrayList throw IndexOutOfBoundsException.
     */
    public Component getTabPanel(int index) {
        return this.tabPanels.get(index);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
    }

    /**
     * Fills the whole panel with a vertical gradient from white at the top to a light blue-grey at
     * the bottom row. super.paintComponent is not called, so this fill is the only background
     * painted, and it shows through the groups because they are all non-opaque.
     */
    @Override
    public void paintComponent(Graphics g) {
        g.getClipBounds();
        // Only the width and height from getBounds are used; the fill starts at 0,0 in the panel's
        // own coordinates.
        Rectangle ribbonSize = getBounds();
        int width = ribbonSize.width;
        int height = ribbonSize.height;
        Color start = Color.WHITE;
        Color end = new Color(234,237,241);
        // The gradient ends at height - 1, the last pixel row; for an 87-pixel ribbon it runs from
        // y 0 to y 86.
        GradientPaint gp = new GradientPaint(0, 0, start, 0, height - 1, end);
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(gp);
        g2.fillRect(0, 0, width, height);
    }

    /**
     * Creates every control first, then builds each group bottom-up: buttons into columns, columns
     * into a button panel, that panel and the title label into the body, then body and separator
     * into the group. Each group is finally added to this panel with absolute coordinates. The
     * text set here from the table is initial text; setButtonTexts overwrites the captions and
     * lists afterwards, but not filterCheckBox's text.
     */
    private void initComponents()
    {
        this.buttonGroup = new ButtonGroup();
        this.groupOne = new AbstractRibbonPanel();
        this.groupOneBody = new JPanel();
        this.groupOneButtons = new JPanel();
        this.groupOneColumnA = new JPanel();
        this.buttonA1 = new RibbonButton();
        this.buttonA2 = new RibbonButton();
        this.buttonA3 = new RibbonButton();
        this.groupOneColumnB = new JPanel();
        this.buttonB1 = new RibbonButton();
        this.buttonB2 = new RibbonButton();
        this.buttonB3 = new RibbonButton();
        this.groupOneColumnC = new JPanel();
        this.buttonC1 = new RibbonButton();
        this.buttonC2 = new RibbonButton();
        this.buttonC3 = new RibbonButton();
        this.groupOneLabel = new JLabel();
        this.groupOneSeparator = new JSeparator();
        this.groupTwo = new AbstractRibbonPanel();
        this.groupTwoBody = new JPanel();
        this.groupTwoButtons = new JPanel();
        this.groupTwoColumn = new JPanel();
        this.buttonD1 = new RibbonButton();
        this.buttonD2 = new RibbonButton();
        this.groupTwoLabel = new JLabel();
        this.groupTwoSeparator = new JSeparator();
        this.groupThree = new AbstractRibbonPanel();
        this.groupThreeBody = new JPanel();
        this.groupThreeButtons = new JPanel();
        this.groupThreeColumn = new JPanel();
        this.buttonF1 = new RibbonButton();
        this.buttonF2 = new RibbonButton();
        this.buttonF3 = new RibbonButton();
        this.groupThreeLabel = new JLabel();
        this.groupThreeSeparator = new JSeparator();
        this.groupFour = new AbstractRibbonPanel();
        this.groupFourBody = new JPanel();
        this.groupFourButtons = new JPanel();
        this.groupFourToggle = new JButton();
        this.buttonG1 = new RibbonButton();
        this.buttonG2 = new RibbonButton();
        // Each RibbonComboBox receives this ribbon and the arrow button later placed over its
        // right edge: predecessorBox with groupFourToggle here, and below typeBox, groupBox,
        // sortBox, successorBox and filterBox with task buttons 1 to 5.
        this.predecessorBox = new RibbonComboBox(this, this.groupFourToggle);
        helpButton = new RibbonButton();
        this.predecessorLabel = new JLabel();
        this.groupFourLabel = new JLabel();
        this.groupFourSeparator = new JSeparator();
        this.groupFive = new AbstractRibbonPanel();
        this.groupFiveBody = new JPanel();
        this.groupFiveGrid = new JPanel();
        this.groupFiveRowA = new JPanel();
        this.groupFiveCellA = new JPanel();
        this.radioOne = new JRadioButton();
        this.expandButton = new RibbonButton();
        this.groupFiveRowB = new JPanel();
        this.groupFiveCellB = new JPanel();
        this.radioTwo = new JRadioButton();
        this.buttonH2 = new RibbonButton();
        this.groupFiveLabel = new JLabel();
        this.groupFiveSeparator = new JSeparator();
        this.groupSix = new AbstractRibbonPanel();
        this.groupSixBody = new JPanel();
        this.groupSixLabel = new JLabel();
        this.groupSixButtons = new JPanel();
        this.taskButton1 = new JButton();
        this.taskButton2 = new JButton();
        this.taskButton3 = new JButton();
        this.taskButton4 = new JButton();
        this.taskButton5 = new JButton();
        this.sortBox = new RibbonComboBox(this, this.taskButton3);
        this.sortLabel = new JLabel();
        this.filterLabel = new JLabel();
        this.filterBox = new RibbonComboBox(this, this.taskButton5);
        this.successorLabel = new JLabel();
        this.successorBox = new RibbonComboBox(this, this.taskButton4);
        this.typeBox = new RibbonComboBox(this, this.taskButton1);
        this.typeLabel = new JLabel();
        this.groupBox = new RibbonComboBox(this, this.taskButton2);
        this.groupLabel = new JLabel();
        this.filterCheckBox = new JCheckBox();
        this.groupSixSeparator = new JSeparator();

        // Preferred size of the whole ribbon before any group widening; this AbsoluteLayout
        // applies only until the constructor installs RibbonLayout.
        setPreferredSize(new Dimension(889, 87));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        this.groupOne.setMinimumSize(new Dimension(350, 95));
        this.groupOne.setOpaque(false);
        this.groupOne.setPreferredSize(new Dimension(353, 84));
        this.groupOne.setLayout(new BorderLayout());

        this.groupOneBody.setOpaque(false);
        this.groupOneBody.setPreferredSize(new Dimension(300, 84));
        this.groupOneBody.setLayout(new BorderLayout());

        this.groupOneButtons.setOpaque(false);
        this.groupOneButtons.setPreferredSize(new Dimension(200, 100));
        this.groupOneButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.groupOneColumnA.setOpaque(false);
        // GridLayout(3, 0) means three rows and as many columns as needed, so the three buttons
        // stack vertically in one column.
        this.groupOneColumnA.setLayout(new GridLayout(3, 0));

        // Style shared by every RibbonButton in this method: the table font at plain 12 pt, no
        // border or filled background, left-aligned text (alignment 2), zero margin, and disabled
        // at the start.
        this.buttonA1.setFont(new Font(strings[57], 0, 12));
        this.buttonA1.setText(strings[30]);
        this.buttonA1.setBorder(null);
        this.buttonA1.setBorderPainted(false);
        this.buttonA1.setContentAreaFilled(false);
        this.buttonA1.setEnabled(false);
        this.buttonA1.setFocusPainted(false);
        this.buttonA1.setHorizontalAlignment(2);
        this.buttonA1.setMargin(new Insets(0, 0, 0, 0));
        this.buttonA1.addActionListener(new RibbonButtonA1Listener(this));
        this.groupOneColumnA.add(this.buttonA1);

        this.buttonA2.setFont(new Font(strings[57], 0, 12));
        this.buttonA2.setText(strings[58]);
        this.buttonA2.setBorder(null);
        this.buttonA2.setBorderPainted(false);
        this.buttonA2.setContentAreaFilled(false);
        this.buttonA2.setEnabled(false);
        this.buttonA2.setFocusPainted(false);
        this.buttonA2.setHorizontalAlignment(2);
        this.buttonA2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonA2.addActionListener(new RibbonButtonA2Listener(this));
        this.groupOneColumnA.add(this.buttonA2);

        this.buttonA3.setFont(new Font(strings[57], 0, 12));
        this.buttonA3.setText(strings[44]);
        this.buttonA3.setBorder(null);
        this.buttonA3.setBorderPainted(false);
        this.buttonA3.setContentAreaFilled(false);
        this.buttonA3.setEnabled(false);
        this.buttonA3.setFocusPainted(false);
        this.buttonA3.setHorizontalAlignment(2);
        this.buttonA3.setMargin(new Insets(0, 0, 0, 0));
        this.buttonA3.addActionListener(new RibbonButtonA3Listener(this));
        this.groupOneColumnA.add(this.buttonA3);

        // A width of -1 lets AbsoluteLayout use the column's preferred width, while the height is
        // fixed at 68.
        this.groupOneButtons.add(this.groupOneColumnA, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, 68));

        this.groupOneColumnB.setOpaque(false);
        this.groupOneColumnB.setLayout(new GridLayout(3, 0));

        this.buttonB1.setFont(new Font(strings[57], 0, 12));
        this.buttonB1.setText(strings[52]);
        this.buttonB1.setActionCommand("");
        this.buttonB1.setBorder(null);
        this.buttonB1.setBorderPainted(false);
        this.buttonB1.setContentAreaFilled(false);
        this.buttonB1.setEnabled(false);
        this.buttonB1.setFocusPainted(false);
        this.buttonB1.setHorizontalAlignment(2);
        this.buttonB1.setMargin(new Insets(0, 0, 0, 0));
        this.buttonB1.addActionListener(new RibbonButtonB1Listener(this));
        this.groupOneColumnB.add(this.buttonB1);

        this.buttonB2.setFont(new Font(strings[57], 0, 12));
        this.buttonB2.setText(strings[5]);
        this.buttonB2.setActionCommand("");
        this.buttonB2.setBorder(null);
        this.buttonB2.setBorderPainted(false);
        this.buttonB2.setContentAreaFilled(false);
        this.buttonB2.setEnabled(false);
        this.buttonB2.setFocusPainted(false);
        this.buttonB2.setHorizontalAlignment(2);
        this.buttonB2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonB2.addActionListener(new RibbonButtonB2Listener(this));
        this.groupOneColumnB.add(this.buttonB2);

        this.buttonB3.setFont(new Font(strings[57], 0, 12));
        this.buttonB3.setText(strings[35]);
        this.buttonB3.setActionCommand("");
        this.buttonB3.setBorder(null);
        this.buttonB3.setBorderPainted(false);
        this.buttonB3.setContentAreaFilled(false);
        this.buttonB3.setEnabled(false);
        this.buttonB3.setFocusPainted(false);
        this.buttonB3.setHorizontalAlignment(2);
        this.buttonB3.setMargin(new Insets(0, 0, 0, 0));
        this.buttonB3.addActionListener(new RibbonButtonB3Listener(this));
        this.groupOneColumnB.add(this.buttonB3);

        // Columns B and C sit at x 124 and 248, each 124 wide, right after column A; the
        // constructor moves them outside the default locale.
        this.groupOneButtons.add(this.groupOneColumnB, new org.netbeans.lib.awtextra.AbsoluteConstraints(124, 0, 124, 68));

        this.groupOneColumnC.setOpaque(false);
        this.groupOneColumnC.setPreferredSize(new Dimension(100, 78));
        this.groupOneColumnC.setLayout(new GridLayout(3, 0));

        this.buttonC1.setFont(new Font(strings[57], 0, 12));
        this.buttonC1.setText(strings[21]);
        this.buttonC1.setActionCommand("");
        this.buttonC1.setBorder(null);
        this.buttonC1.setBorderPainted(false);
        this.buttonC1.setContentAreaFilled(false);
        this.buttonC1.setEnabled(false);
        this.buttonC1.setFocusPainted(false);
        this.buttonC1.setHorizontalAlignment(2);
        this.buttonC1.setMargin(new Insets(0, 0, 0, 0));
        this.buttonC1.addActionListener(new RibbonButtonC1Listener(this));
        this.groupOneColumnC.add(this.buttonC1);

        this.buttonC2.setFont(new Font(strings[57], 0, 12));
        this.buttonC2.setText(strings[20]);
        this.buttonC2.setActionCommand("");
        this.buttonC2.setBorder(null);
        this.buttonC2.setBorderPainted(false);
        this.buttonC2.setContentAreaFilled(false);
        this.buttonC2.setEnabled(false);
        this.buttonC2.setFocusPainted(false);
        this.buttonC2.setHorizontalAlignment(2);
        this.buttonC2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonC2.addActionListener(new RibbonButtonC2Listener(this));
        this.groupOneColumnC.add(this.buttonC2);

        this.buttonC3.setFont(new Font(strings[57], 0, 12));
        this.buttonC3.setText(strings[25]);
        this.buttonC3.setBorder(null);
        this.buttonC3.setBorderPainted(false);
        this.buttonC3.setContentAreaFilled(false);
        this.buttonC3.setEnabled(false);
        this.buttonC3.setFocusPainted(false);
        this.buttonC3.setHorizontalAlignment(2);
        this.buttonC3.setMargin(new Insets(0, 0, 0, 0));
        this.buttonC3.addActionListener(new RibbonButtonC3Listener(this));
        this.groupOneColumnC.add(this.buttonC3);

        this.groupOneButtons.add(this.groupOneColumnC, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 0, 124, 68));

        this.groupOneBody.add(this.groupOneButtons, BorderLayout.CENTER);

        // Group titles use the same font in bold (style 1), a grey-blue colour and centred text
        // (alignment 0); the label sits in the body's south area below the controls.
        this.groupOneLabel.setFont(new Font(strings[57], 1, 12));
        this.groupOneLabel.setForeground(new Color(102, 109, 124));
        this.groupOneLabel.setHorizontalAlignment(0);
        this.groupOneLabel.setText(strings[12]);
        this.groupOneLabel.setFocusable(false);
        this.groupOneLabel.setHorizontalTextPosition(0);
        this.groupOneBody.add(this.groupOneLabel, BorderLayout.SOUTH);

        this.groupOne.add(this.groupOneBody, BorderLayout.CENTER);

        // Orientation 1 is vertical, so the separator draws a line down the group's east edge,
        // between this group and the next.
        this.groupOneSeparator.setOrientation(1);
        this.groupOne.add(this.groupOneSeparator, BorderLayout.EAST);

        // Placed at x 0 with width 353; the -1 height means the preferred height.
        add(this.groupOne, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 353, -1));

        this.groupTwo.setOpaque(false);
        this.groupTwo.setPreferredSize(new Dimension(90, 84));
        this.groupTwo.setLayout(new BorderLayout());

        this.groupTwoBody.setOpaque(false);
        this.groupTwoBody.setPreferredSize(new Dimension(300, 84));
        this.groupTwoBody.setLayout(new BorderLayout());

        this.groupTwoButtons.setOpaque(false);
        this.groupTwoButtons.setPreferredSize(new Dimension(200, 100));
        // GridLayout(1, 0) gives a single row, so the one column added below fills the whole
        // button panel.
        this.groupTwoButtons.setLayout(new GridLayout(1, 0));

        this.groupTwoColumn.setOpaque(false);
        this.groupTwoColumn.setLayout(new GridLayout(3, 0));

        this.buttonD1.setFont(new Font(strings[57], 0, 12));
        this.buttonD1.setText(strings[8]);
        this.buttonD1.setBorder(null);
        this.buttonD1.setBorderPainted(false);
        this.buttonD1.setContentAreaFilled(false);
        this.buttonD1.setEnabled(false);
        this.buttonD1.setFocusPainted(false);
        this.buttonD1.setHorizontalAlignment(2);
        this.buttonD1.setMargin(new Insets(0, 0, 0, 0));
        this.buttonD1.addActionListener(new RibbonButtonD1Listener(this));
        this.groupTwoColumn.add(this.buttonD1);

        this.buttonD2.setFont(new Font(strings[57], 0, 12));
        this.buttonD2.setText(strings[48]);
        this.buttonD2.setBorder(null);
        this.buttonD2.setBorderPainted(false);
        this.buttonD2.setContentAreaFilled(false);
        this.buttonD2.setEnabled(false);
        this.buttonD2.setFocusPainted(false);
        this.buttonD2.setHorizontalAlignment(2);
        this.buttonD2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonD2.addActionListener(new RibbonButtonD2Listener(this));
        this.groupTwoColumn.add(this.buttonD2);

        this.groupTwoButtons.add(this.groupTwoColumn);

        this.groupTwoBody.add(this.groupTwoButtons, BorderLayout.CENTER);

        this.groupTwoLabel.setFont(new Font(strings[57], 1, 12));
        this.groupTwoLabel.setForeground(new Color(102, 109, 124));
        this.groupTwoLabel.setHorizontalAlignment(0);
        this.groupTwoLabel.setText(strings[55]);
        this.groupTwoLabel.setFocusable(false);
        this.groupTwoLabel.setHorizontalTextPosition(0);
        this.groupTwoBody.add(this.groupTwoLabel, BorderLayout.SOUTH);

        this.groupTwo.add(this.groupTwoBody, BorderLayout.CENTER);

        this.groupTwoSeparator.setOrientation(1);
        this.groupTwo.add(this.groupTwoSeparator, BorderLayout.EAST);

        add(this.groupTwo, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 0, 90, -1));

        this.groupThree.setOpaque(false);
        this.groupThree.setPreferredSize(new Dimension(85, 84));
        this.groupThree.setLayout(new BorderLayout());

        this.groupThreeBody.setOpaque(false);
        this.groupThreeBody.setPreferredSize(new Dimension(300, 84));
        this.groupThreeBody.setLayout(new BorderLayout());

        this.groupThreeButtons.setOpaque(false);
        this.groupThreeButtons.setPreferredSize(new Dimension(200, 100));
        this.groupThreeButtons.setLayout(new GridLayout(1, 0));

        this.groupThreeColumn.setOpaque(false);
        this.groupThreeColumn.setLayout(new GridLayout(3, 0));

        this.buttonF1.setFont(new Font(strings[57], 0, 12));
        this.buttonF1.setText(strings[26]);
        this.buttonF1.setBorder(null);
        this.buttonF1.setBorderPainted(false);
        this.buttonF1.setContentAreaFilled(false);
        this.buttonF1.setEnabled(false);
        this.buttonF1.setFocusPainted(false);
        this.buttonF1.setHorizontalAlignment(2);
        this.buttonF1.setMargin(new Insets(0, 0, 0, 0));
        this.buttonF1.addActionListener(new RibbonButtonF1Listener(this));
        this.groupThreeColumn.add(this.buttonF1);

        this.buttonF2.setFont(new Font(strings[57], 0, 12));
        this.buttonF2.setText(strings[13]);
        this.buttonF2.setBorder(null);
        this.buttonF2.setBorderPainted(false);
        this.buttonF2.setContentAreaFilled(false);
        this.buttonF2.setEnabled(false);
        this.buttonF2.setFocusPainted(false);
        this.buttonF2.setHorizontalAlignment(2);
        this.buttonF2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonF2.addActionListener(new RibbonButtonF2Listener(this));
        this.groupThreeColumn.add(this.buttonF2);

        this.buttonF3.setFont(new Font(strings[57], 0, 12));
        this.buttonF3.setText(strings[29]);
        this.buttonF3.setBorder(null);
        this.buttonF3.setBorderPainted(false);
        this.buttonF3.setContentAreaFilled(false);
        this.buttonF3.setEnabled(false);
        this.buttonF3.setFocusPainted(false);
        this.buttonF3.setHorizontalAlignment(2);
        this.buttonF3.setMargin(new Insets(0, 0, 0, 0));
        this.buttonF3.addActionListener(new RibbonButtonF3Listener(this));
        this.groupThreeColumn.add(this.buttonF3);

        this.groupThreeButtons.add(this.groupThreeColumn);

        this.groupThreeBody.add(this.groupThreeButtons, BorderLayout.CENTER);

        this.groupThreeLabel.setFont(new Font(strings[57], 1, 12));
        this.groupThreeLabel.setForeground(new Color(102, 109, 124));
        this.groupThreeLabel.setHorizontalAlignment(0);
        this.groupThreeLabel.setText(strings[18]);
        this.groupThreeLabel.setFocusable(false);
        this.groupThreeLabel.setHorizontalTextPosition(0);
        this.groupThreeBody.add(this.groupThreeLabel, BorderLayout.SOUTH);

        this.groupThree.add(this.groupThreeBody, BorderLayout.CENTER);

        this.groupThreeSeparator.setOrientation(1);
        this.groupThree.add(this.groupThreeSeparator, BorderLayout.EAST);

        add(this.groupThree, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 0, 85, -1));

        this.groupFour.setOpaque(false);
        this.groupFour.setPreferredSize(new Dimension(285, 84));
        this.groupFour.setLayout(new BorderLayout());

        this.groupFourBody.setOpaque(false);
        this.groupFourBody.setPreferredSize(new Dimension(300, 84));
        this.groupFourBody.setLayout(new BorderLayout());

        this.groupFourButtons.setMinimumSize(new Dimension(200, 100));
        this.groupFourButtons.setOpaque(false);
        this.groupFourButtons.setPreferredSize(new Dimension(200, 100));
        this.groupFourButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.groupFourToggle.setBorder(null);
        this.groupFourToggle.setBorderPainted(false);
        this.groupFourToggle.setContentAreaFilled(false);
        this.groupFourToggle.setFocusable(false);
        this.groupFourToggle.setRequestFocusEnabled(false);
        this.groupFourToggle.addActionListener(new RibbonGroupFourToggleListener(this));
        // The 15 by 16 arrow at x 193 lies on top of predecessorBox, which spans x 40 to 210, so
        // it covers the box's right end until the constructor removes it.
        this.groupFourButtons.add(this.groupFourToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(193, 2, 15, 16));

        this.buttonG1.setFont(new Font(strings[57], 0, 12));
        this.buttonG1.setText(strings[2]);
        this.buttonG1.setBorder(null);
        this.buttonG1.setBorderPainted(false);
        this.buttonG1.setContentAreaFilled(false);
        this.buttonG1.setEnabled(false);
        this.buttonG1.setFocusPainted(false);
        this.buttonG1.setHorizontalAlignment(2);
        this.buttonG1.setMargin(new Insets(0, 0, 0, 0));
        // The preferred width is 110, but the constraints below stretch the button to 200 at y 25;
        // buttonG2 follows at y 46.
        this.buttonG1.setPreferredSize(new Dimension(110, 20));
        this.buttonG1.addActionListener(new RibbonButtonG1Listener(this));
        this.groupFourButtons.add(this.buttonG1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 200, -1));

        this.buttonG2.setFont(new Font(strings[57], 0, 12));
        this.buttonG2.setText(strings[37]);
        this.buttonG2.setBorder(null);
        this.buttonG2.setBorderPainted(false);
        this.buttonG2.setContentAreaFilled(false);
        this.buttonG2.setEnabled(false);
        this.buttonG2.setFocusPainted(false);
        this.buttonG2.setHorizontalAlignment(2);
        this.buttonG2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonG2.setPreferredSize(new Dimension(110, 20));
        this.buttonG2.addActionListener(new RibbonButtonG2Listener(this));
        this.groupFourButtons.add(this.buttonG2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 46, 200, -1));

        this.predecessorBox.setFont(new Font(strings[57], 0, 12));
        // Initial list of three entries. The entry order here and in setButtonTexts is what
        // onPredecessorChanged reads as positions 0 to 2.
        this.predecessorBox.setModel(new DefaultComboBoxModel<>(new String[]{ strings[59], strings[53], strings[40] }));
        this.predecessorBox.setFocusable(false);
        // Unlike the group six boxes and labels, predecessorBox and its label are not disabled
        // here.
        this.predecessorBox.addActionListener(new RibbonPredecessorBoxListener(this));
        this.groupFourButtons.add(this.predecessorBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 170, 22));

        helpButton.setFont(new Font(strings[57], 0, 12));
        helpButton.setText(strings[60]);
        helpButton.setEnabled(false);
        helpButton.setFocusPainted(false);
        helpButton.setPreferredSize(new Dimension(73, 22));
        helpButton.addActionListener(new RibbonHelpButtonListener(this));
        // Placed at x 216, just right of predecessorBox, with width 65 (80 outside the default
        // locale).
        this.groupFourButtons.add(helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 0, 65, -1));

        this.predecessorLabel.setFont(new Font(strings[57], 0, 12));
        this.predecessorLabel.setText(strings[42]);
        this.predecessorLabel.setMaximumSize(new Dimension(36, 15));
        this.predecessorLabel.setPreferredSize(new Dimension(40, 15));
        this.groupFourButtons.add(this.predecessorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 2, 40, 20));

        this.groupFourBody.add(this.groupFourButtons, BorderLayout.CENTER);

        this.groupFourLabel.setFont(new Font(strings[57], 1, 12));
        this.groupFourLabel.setForeground(new Color(102, 109, 124));
        this.groupFourLabel.setHorizontalAlignment(0);
        this.groupFourLabel.setText(strings[9]);
        this.groupFourLabel.setFocusable(false);
        this.groupFourLabel.setHorizontalTextPosition(0);
        this.groupFourBody.add(this.groupFourLabel, BorderLayout.SOUTH);

        this.groupFour.add(this.groupFourBody, BorderLayout.CENTER);

        this.groupFourSeparator.setOrientation(1);
        this.groupFour.add(this.groupFourSeparator, BorderLayout.EAST);

        add(this.groupFour, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 210, 285, -1));

        this.groupFive.setOpaque(false);
        this.groupFive.setPreferredSize(new Dimension(140, 84));
        this.groupFive.setLayout(new BorderLayout());

        this.groupFiveBody.setOpaque(false);
        this.groupFiveBody.setPreferredSize(new Dimension(300, 84));
        this.groupFiveBody.setLayout(new BorderLayout());

        this.groupFiveGrid.setOpaque(false);
        // Three rows, but only rows A and B are added. With one column the third row stays empty,
        // and each used row takes a third of the grid's height.
        this.groupFiveGrid.setLayout(new GridLayout(3, 0));

        this.groupFiveRowA.setOpaque(false);
        this.groupFiveRowA.setLayout(new GridLayout(1, 0));

        this.groupFiveCellA.setMinimumSize(new Dimension(107, 71));
        this.groupFiveCellA.setOpaque(false);
        this.groupFiveCellA.setPreferredSize(new Dimension(100, 27));
        // FlowLayout(0, 0, 0) is left-aligned with no gaps, so the radio button and its text
        // button sit side by side.
        this.groupFiveCellA.setLayout(new FlowLayout(0, 0, 0));

        this.radioOne.setEnabled(false);
        this.radioOne.setOpaque(false);
        this.radioOne.addActionListener( new RibbonRadioOneListener(this));
        this.groupFiveCellA.add(this.radioOne);

        this.expandButton.setFont(new Font(strings[57], 0, 12));
        this.expandButton.setText(strings[50]);
        this.expandButton.setBorder(null);
        this.expandButton.setBorderPainted(false);
        this.expandButton.setContentAreaFilled(false);
        this.expandButton.setEnabled(false);
        this.expandButton.setFocusPainted(false);
        this.expandButton.setHorizontalAlignment(2);
        this.expandButton.setMargin(new Insets(0, 0, 0, 0));
        this.expandButton.addActionListener( new RibbonExpandButtonListener(this));
        this.groupFiveCellA.add(this.expandButton);

        this.groupFiveRowA.add(this.groupFiveCellA);

        this.groupFiveGrid.add(this.groupFiveRowA);

        this.groupFiveRowB.setOpaque(false);
        this.groupFiveRowB.setLayout(new GridLayout(1, 0));

        this.groupFiveCellB.setMinimumSize(new Dimension(107, 71));
        this.groupFiveCellB.setOpaque(false);
        this.groupFiveCellB.setPreferredSize(new Dimension(100, 27));
        this.groupFiveCellB.setLayout(new FlowLayout(0, 0, 0));

        this.radioTwo.setEnabled(false);
        this.radioTwo.setOpaque(false);
        this.radioTwo.addActionListener( new RibbonRadioTwoListener(this));
        this.groupFiveCellB.add(this.radioTwo);

        this.buttonH2.setFont(new Font(strings[57], 0, 12));
        this.buttonH2.setText(strings[1]);
        this.buttonH2.setBorder(null);
        this.buttonH2.setBorderPainted(false);
        this.buttonH2.setContentAreaFilled(false);
        this.buttonH2.setEnabled(false);
        this.buttonH2.setFocusPainted(false);
        this.buttonH2.setHorizontalAlignment(2);
        this.buttonH2.setMargin(new Insets(0, 0, 0, 0));
        this.buttonH2.addActionListener( new RibbonButtonH2Listener(this));
        this.groupFiveCellB.add(this.buttonH2);

        this.groupFiveRowB.add(this.groupFiveCellB);

        this.groupFiveGrid.add(this.groupFiveRowB);

        // Added north rather than in the centre, so the grid keeps its preferred height instead of
        // stretching to fill the body.
        this.groupFiveBody.add(this.groupFiveGrid, BorderLayout.NORTH);

        this.groupFiveLabel.setFont(new Font(strings[57], 1, 12));
        this.groupFiveLabel.setForeground(new Color(102, 109, 124));
        this.groupFiveLabel.setHorizontalAlignment(0);
        this.groupFiveLabel.setText(strings[47]);
        this.groupFiveLabel.setFocusable(false);
        this.groupFiveLabel.setHorizontalTextPosition(0);
        this.groupFiveBody.add(this.groupFiveLabel, BorderLayout.SOUTH);

        this.groupFive.add(this.groupFiveBody, BorderLayout.CENTER);

        this.groupFiveSeparator.setOrientation(1);
        this.groupFive.add(this.groupFiveSeparator, BorderLayout.EAST);

        add(this.groupFive, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 0, 140, -1));

        this.groupSix.setMinimumSize(new Dimension(350, 95));
        this.groupSix.setOpaque(false);
        this.groupSix.setPreferredSize(new Dimension(400, 84));
        this.groupSix.setLayout(new BorderLayout());

        this.groupSixBody.setOpaque(false);
        this.groupSixBody.setPreferredSize(new Dimension(300, 84));
        this.groupSixBody.setLayout(new BorderLayout());

        this.groupSixLabel.setFont(new Font(strings[57], 1, 12));
        this.groupSixLabel.setForeground(new Color(102, 109, 124));
        this.groupSixLabel.setHorizontalAlignment(0);
        this.groupSixLabel.setText(strings[28]);
        this.groupSixLabel.setFocusable(false);
        this.groupSixLabel.setHorizontalTextPosition(0);
        this.groupSixBody.add(this.groupSixLabel, BorderLayout.SOUTH);

        this.groupSixButtons.setOpaque(false);
        this.groupSixButtons.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.taskButton1.setBorder(null);
        this.taskButton1.setBorderPainted(false);
        this.taskButton1.setContentAreaFilled(false);
        this.taskButton1.setFocusable(false);
        this.taskButton1.setRequestFocusEnabled(false);
        this.taskButton1.addActionListener(new RibbonTaskButton1Listener(this));
        // The arrow positions mirror the boxes below: at x 168, y 2 this one covers the right end
        // of typeBox (x 45 to 185, row y 0), and taskButton2 at y 26 does the same for groupBox.
        this.groupSixButtons.add(this.taskButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(168, 2, 15, 16));

        this.taskButton2.setBorder(null);
        this.taskButton2.setBorderPainted(false);
        this.taskButton2.setContentAreaFilled(false);
        this.taskButton2.setFocusable(false);
        this.taskButton2.setRequestFocusEnabled(false);
        this.taskButton2.addActionListener(new RibbonTaskButton2Listener(this));
        this.groupSixButtons.add(this.taskButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(168, 26, 15, 16));

        this.taskButton3.setBorder(null);
        this.taskButton3.setBorderPainted(false);
        this.taskButton3.setContentAreaFilled(false);
        this.taskButton3.setFocusable(false);
        this.taskButton3.setRequestFocusEnabled(false);
        this.taskButton3.addActionListener(new RibbonTaskButton3Listener(this));
        // At x 227, y 50 it covers the right end of sortBox, which is 200 wide starting at x 45.
        this.groupSixButtons.add(this.taskButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 50, 15, 16));

        this.taskButton4.setBorder(null);
        this.taskButton4.setBorderPainted(false);
        this.taskButton4.setContentAreaFilled(false);
        this.taskButton4.setFocusable(false);
        this.taskButton4.setRequestFocusEnabled(false);
        this.taskButton4.addActionListener(new RibbonTaskButton4Listener(this));
        // At x 375 it covers the right end of successorBox (x 252 to 392); taskButton5 below does
        // the same for filterBox on the y 24 row.
        this.groupSixButtons.add(this.taskButton4, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 2, 15, 16));

        this.taskButton5.setBorder(null);
        this.taskButton5.setBorderPainted(false);
        this.taskButton5.setContentAreaFilled(false);
        this.taskButton5.setFocusable(false);
        this.taskButton5.setRequestFocusEnabled(false);
        this.taskButton5.addActionListener(new RibbonTaskButton5Listener(this));
        this.groupSixButtons.add(this.taskButton5, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 26, 15, 16));

        this.sortBox.setFont(new Font(strings[57], 0, 12));
        // Fifteen initial entries ending in two empty strings; setButtonTexts replaces them with
        // its thirteen-entry list.
        this.sortBox.setModel(new DefaultComboBoxModel<>(new String[]{strings[61], strings[64], strings[38], strings[16], strings[4], strings[6], strings[43], strings[45], strings[0], strings[15], strings[23], strings[51], strings[36], "", ""}));
        this.sortBox.setEnabled(false);
        this.sortBox.setFocusable(false);
        this.sortBox.setMinimumSize(new Dimension(126, 20));
        // Clearing the preferred size lets the box compute it from its contents again, while the
        // absolute constraints still fix its width at 200.
        this.sortBox.setPreferredSize(null);
        this.sortBox.addActionListener(new RibbonSortBoxListener(this));
        this.groupSixButtons.add(this.sortBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 48, 200, 22));

        this.sortLabel.setFont(new Font(strings[57], 0, 12));
        this.sortLabel.setText(strings[34]);
        this.sortLabel.setEnabled(false);
        this.sortLabel.setPreferredSize(new Dimension(40, 15));
        this.groupSixButtons.add(this.sortLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 48, -1, 20));

        this.filterLabel.setFont(new Font(strings[57], 0, 12));
        this.filterLabel.setText(strings[41]);
        this.filterLabel.setEnabled(false);
        this.filterLabel.setMaximumSize(new Dimension(36, 15));
        this.filterLabel.setPreferredSize(new Dimension(60, 15));
        this.groupSixButtons.add(this.filterLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 24, 53, 20));

        this.filterBox.setFont(new Font(strings[57], 0, 12));
        // Single initial entry strings[61], the same first entry that populateFilterBox writes.
        this.filterBox.setModel(new DefaultComboBoxModel<>(new String[]{ strings[61] }));
        this.filterBox.setEnabled(false);
        this.filterBox.setFocusable(false);
        this.filterBox.setMinimumSize(new Dimension(126, 20));
        this.filterBox.addActionListener(new RibbonFilterBoxListener(this));
        this.groupSixButtons.add(this.filterBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 24, 140, 22));

        this.successorLabel.setFont(new Font(strings[57], 0, 12));
        this.successorLabel.setText(strings[49]);
        this.successorLabel.setEnabled(false);
        this.successorLabel.setMaximumSize(new Dimension(36, 15));
        this.successorLabel.setPreferredSize(new Dimension(40, 15));
        this.groupSixButtons.add(this.successorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 0, -1, 20));

        this.successorBox.setFont(new Font(strings[57], 0, 12));
        this.successorBox.setModel(new DefaultComboBoxModel<>(new String[]{ strings[61], strings[54], "", ""}));
        this.successorBox.setEnabled(false);
        this.successorBox.setFocusable(false);
        this.successorBox.setMinimumSize(new Dimension(126, 20));
        this.successorBox.setPreferredSize(null);
        this.successorBox.addActionListener(new RibbonSuccessorBoxListener(this));
        this.groupSixButtons.add(this.successorBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 0, 140, 22));

        this.typeBox.setFont(new Font(strings[57], 0, 12));
        this.typeBox.setModel(new DefaultComboBoxModel<>(new String[]{strings[61], strings[11], strings[10], strings[33], strings[7], strings[17], strings[3], strings[46]}));
        this.typeBox.setEnabled(false);
        this.typeBox.setFocusable(false);
        this.typeBox.setMinimumSize(new Dimension(126, 20));
        this.typeBox.setPreferredSize(null);
        this.typeBox.addActionListener(new RibbonTypeBoxListener(this));
        this.groupSixButtons.add(this.typeBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 0, 140, 22));

        this.typeLabel.setFont(new Font(strings[57], 0, 12));
        this.typeLabel.setText(strings[22]);
        this.typeLabel.setEnabled(false);
        this.typeLabel.setMaximumSize(new Dimension(36, 15));
        this.typeLabel.setPreferredSize(new Dimension(40, 15));
        this.groupSixButtons.add(this.typeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 0, -1, 20));

        this.groupBox.setFont(new Font(strings[57], 0, 12));
        this.groupBox.setModel(new DefaultComboBoxModel<>(new String[]{ strings[61], strings[24], strings[14], strings[62], strings[39]}));
        this.groupBox.setEnabled(false);
        this.groupBox.setFocusable(false);
        this.groupBox.setMinimumSize(new Dimension(126, 20));
        this.groupBox.setPreferredSize(null);
        this.groupBox.addActionListener(new RibbonGroupBoxListener(this));
        this.groupSixButtons.add(this.groupBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 24, 140, 22));

        this.groupLabel.setFont(new Font(strings[57], 0, 12));
        this.groupLabel.setText(strings[19]);
        this.groupLabel.setEnabled(false);
        this.groupLabel.setPreferredSize(new Dimension(40, 15));
        this.groupSixButtons.add(this.groupLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 24, -1, 20));

        this.filterCheckBox.setText(strings[56]);
        this.filterCheckBox.setEnabled(false);
        this.filterCheckBox.setFocusPainted(false);
        this.filterCheckBox.setOpaque(false);
        this.filterCheckBox.addActionListener(new RibbonFilterCheckBoxListener(this));
        // The checkbox shares the bottom row with sortBox, and setButtonTexts never changes its
        // text.
        this.groupSixButtons.add(this.filterCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 90, -1));

        this.groupSixBody.add(this.groupSixButtons, BorderLayout.CENTER);

        this.groupSix.add(this.groupSixBody, BorderLayout.CENTER);

        this.groupSixSeparator.setOrientation(1);
        this.groupSix.add(this.groupSixSeparator, BorderLayout.EAST);

        // Group six is placed at 400 by 90, taller than the 84-pixel preferred height it was given
        // above.
        add(this.groupSix, new org.netbeans.lib.awtextra.AbsoluteConstraints(990, 170, 400, 90));
    }

    /**
     * Passes the event unchanged to the application's menu handler for tool actions.
     */
    private void onToolAction(ActionEvent evt) {
        AppFrameBase.getMenus().handleToolAction(evt);
    }

    /**
     * Compares the event source with each button in turn. With the flow flag clear, the method
     * returns right after the first branch that matches; with it set, the later comparisons still
     * run. The views are: buttonA1 0, buttonA2 11, buttonB1 1, buttonB2 2, buttonC1 3, buttonC2 4,
     * buttonB3 9. A source not listed here matches no branch, and nothing happens.
     */
    private void onCommandAction(ActionEvent evt) {
        boolean flowFlag = AbstractRibbonPanel.flowFlag;
        if (evt.getSource().equals(buttonA1)) {
            AppFrameBase.showView(0, null);
            if(!flowFlag) {
                return;
            }
        }
        if (evt.getSource().equals(buttonA2)) {
            AppFrameBase.showView(11, null);
            if(!flowFlag) {
                return;
            }
        }
        // buttonA3 does not switch views; its event goes unchanged to
        // JFrameRibbonTest.instance2.onAction.
        if(evt.getSource().equals(buttonA3)) {
            JFrameRibbonTest.instance2.onAction(evt);
            if(!flowFlag) {
                return;
            }
        }
        if(evt.getSource().equals(buttonB1)) {
            AppFrameBase.showView(1, null);
            if(!flowFlag) {
                return;
            }
        }
        if(evt.getSource().equals(buttonB2)) {
            AppFrameBase.showView(2, null);
            if(!flowFlag) {
                return;
            }
        }
         if(evt.getSource().equals(buttonC1)) {
            AppFrameBase.showView(3, null);
            if(!flowFlag) {
                return;
            }
        }
         if(evt.getSource().equals(buttonC2)) {
            AppFrameBase.showView(4, null);
             if(!flowFlag) {
                 return;
             }
        }
        if(evt.getSource().equals(buttonB3)) {
            AppFrameBase.showView(9, null);
            if(!flowFlag) {
                return;
            }
        }
        if(evt.getSource().equals(buttonF3)) {
            // The popup opens just below the button: its screen position is the button's top-left
            // corner moved down by the height minus one, so it overlaps the bottom pixel row. For
            // a button at screen y 100 that is 22 high, the popup's y is 121.
            Point loc = ((JButton)evt.getSource()).getLocationOnScreen();
            loc.y += ((JButton)evt.getSource()).getHeight() - 1;
            ((RibbonDropdownPopup)this.popupMenu.popup).showPopup(loc);
            if(!flowFlag) {
                return;
            }
        }
        // buttonF1 turns compact mode on and buttonF2 turns it off, both on the same instance2.
        if(evt.getSource().equals(buttonF1)) {
            JFrameRibbonTest.instance2.setCompactMode(true);
            if(!flowFlag) {
                return;
            }
        }
        if(evt.getSource().equals(buttonF2)) {
            JFrameRibbonTest.instance2.setCompactMode(false);
        }
    }

    /**
     * Passes the event unchanged to the menu handler for secondary actions.
     */
    private void onSecondaryAction(ActionEvent evt) {
        AppFrameBase.getMenus().handleSecondaryAction(evt);
    }

    /**
     * radioOne and expandButton select the first view; any other source selects the second. Each
     * branch marks its radio button, sets the two view menu items to match, and runs the chosen
     * item's action with the same event, so the menu and the ribbon show the same view.
     */
    private void onViewToggle(ActionEvent evt) {
        if(evt.getSource().equals(this.radioOne) || evt.getSource().equals(this.expandButton)) {
            // Checking isSelected first means a click on expandButton also checks radioOne, while
            // a click on radioOne itself leaves it unchanged.
            if(!this.radioOne.isSelected()) {
                this.radioOne.setSelected(true);
            }
            AppFrameBase.getMenus().secondViewItem.setSelected(false);
            AppFrameBase.getMenus().firstViewItem.setSelected(true);
            AppFrameBase.getMenus().firstViewItem.getAction().actionPerformed(evt);
            // With the flow flag clear, the method ends here after selecting the first view.
            if (!AbstractRibbonPanel.flowFlag) return;
        }
        if(!this.radioTwo.isSelected()) {
            this.radioTwo.setSelected(true);
        }
        AppFrameBase.getMenus().firstViewItem.setSelected(false);
        AppFrameBase.getMenus().secondViewItem.setSelected(true);
        AppFrameBase.getMenus().secondViewItem.getAction().actionPerformed(evt);

    }

    /**
     * Maps the selected position to a Controller mode: 0 resource predecessor, 1 resource critical
     * predecessor, 2 predecessor and successor. An index of -1 (nothing selected) matches no
     * branch, so setMode is not called. The source is cast to JComboBox, so only combo events may
     * reach this method.
     */
    private void onPredecessorChanged(ActionEvent evt) {
        boolean flowFlag = AbstractRibbonPanel.flowFlag;
        int index = ((JComboBox)evt.getSource()).getSelectedIndex();
        if (index == 0) {
            Controller.setMode(PredecessorType.RESOURCE_PREDECESSOR);
            if(!flowFlag) {
                return;
            }
        }
        if (index == 1) {
            Controller.setMode(PredecessorType.RESOURCE_CRITICAL_PRED);
            if(!flowFlag) {
                return;
            }
        }
        if (index == 2) {
            Controller.setMode(PredecessorType.PREDECESSOR_SUCCESSOR);
        }
    }

    /**
     * Passes the event unchanged to the menu handler for task actions.
     */
    private void onTaskAction(ActionEvent evt) {
        AppFrameBase.getMenus().handleTaskAction(evt);
    }

    /**
     * Refills filterBox from another combo: entry 61 goes first, then the source's entries from
     * index 1 upward, skipping the source's own first entry. With the flow flag clear, a source of
     * four entries gives entry 61 plus three copies, and index 0 is then selected; a source with
     * zero or one entries leaves only entry 61. box must not be null.
     */
    public void populateFilterBox(JComboBox box) {
        boolean flowFlag = AbstractRibbonPanel.flowFlag;
        this.filterBox.removeAllItems();
        this.filterBox.addItem(strings[61]);
        int count = box.getItemCount();
        for(int i=1; i < count; i++) {
            this.filterBox.addItem(box.getItemAt(i));
            if (flowFlag) return;
        }

        this.filterBox.setSelectedIndex(0);
    }

    /**
     * Copies a ribbon box's selected index unchanged into the matching combo of the current view's
     * filter toolbar, so both lists need the same entries in the same order. Nothing happens when
     * there is no current view or it is not a Bootstrap. The pairs are typeBox to status, groupBox
     * to type, sortBox to date, filterBox to resource and successorBox to level; any other combo
     * box is ignored.
     */
    private void syncFilterBox(ActionEvent evt) {
        JComboBox combo;
        RibbonComponent source = AppFrameBase.currentView.getView();
        if(source == null) {
            return;
        }

        if(!(source instanceof Bootstrap)) {
            return;
        }

        Bootstrap sel = (Bootstrap)source;

        combo = null;
        int idx = 0;

        // A source that is not a combo box leaves combo null, and the toolbar's type combo then
        // has its own current index set again.
        if(evt.getSource() instanceof JComboBox) {
            combo = (JComboBox)evt.getSource();
            idx = combo.getSelectedIndex();
        }

        JComboBox fb = null;

        if(combo == null) {
            fb = sel.getFilterToolBar().getTypeCombo(true);
            idx = fb.getSelectedIndex();
        } else if(combo.equals(this.typeBox)) {
            fb = sel.getFilterToolBar().getStatusCombo(true);
        } else if(combo.equals(this.groupBox)) {
            fb = sel.getFilterToolBar().getTypeCombo(true);
        } else if(combo.equals(this.sortBox)) {
            fb = sel.getFilterToolBar().getDateCombo(true);
        } else if(combo.equals(this.filterBox)) {
            fb = sel.getFilterToolBar().getResourceCombo(true);
        } else if(combo.equals(this.successorBox)) {
            fb = sel.getFilterToolBar().getLevelCombo(true);
        } else {
            return;
        }

        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
        // or past the target's size. For example, index 12 chosen in sortBox needs a date combo
        // with at least 13 entries.
        fb.setSelectedIndex(idx);
    }

    /**
     * buttonD1 runs the menu's back action and buttonD2 its forward action, each with the original
     * event; with the flow flag clear, the method stops after the back action.
     */
    private void onNavigateAction(ActionEvent evt) {
        if(evt.getSource().equals(this.buttonD1)) {
            AppFrameBase.getMenus().backItem.getAction().actionPerformed(evt);
            if (!AbstractRibbonPanel.flowFlag) return;
        }
        if(evt.getSource().equals(this.buttonD2)) {
            AppFrameBase.getMenus().forwardItem.getAction().actionPerformed(evt);
        }
    }

    /**
     * Calls update() on the action menu before showing it, then opens the popup under the clicked
     * button with the same height-minus-one offset as the buttonF3 popup. The source must be a
     * JButton, or the cast throws ClassCastException.
     */
    private void onMenuButton(ActionEvent evt) {
        this.actionMenu.update();
        Point loc = ((JButton)evt.getSource()).getLocationOnScreen();
        loc.y += ((JButton)evt.getSource()).getHeight() - 1;
        ((RibbonDropdownPopup)this.actionMenu.popup).showPopup(loc);
    }

    /**
     * Toggles typeBox's drop-down list: an open list is closed, and with the flow flag clear the
     * method stops there; a closed list is opened.
     */
    private void toggleTypePopup(ActionEvent evt) {
        if(this.typeBox.isPopupVisible()) {
            this.typeBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.typeBox.setPopupVisible(true);
    }

    /**
     * Same open-or-close toggle for groupBox's list.
     */
    private void toggleGroupPopup(ActionEvent evt) {
        if(this.groupBox.isPopupVisible()) {
            this.groupBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.groupBox.setPopupVisible(true);
    }

    /**
     * Same toggle for sortBox, the date list.
     */
    private void toggleSortPopup(ActionEvent evt) {
        if(this.sortBox.isPopupVisible()) {
            this.sortBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.sortBox.setPopupVisible(true);
    }

    /**
     * Same toggle for successorBox.
     */
    private void toggleSuccessorPopup(ActionEvent evt) {
        if(this.successorBox.isPopupVisible()) {
            this.successorBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.successorBox.setPopupVisible(true);
    }

    /**
     * Same toggle for filterBox, whose entries populateFilterBox supplies.
     */
    private void toggleFilterBoxPopup(ActionEvent evt) {
        if(this.filterBox.isPopupVisible()) {
            this.filterBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.filterBox.setPopupVisible(true);
    }

    /**
     * Same toggle for predecessorBox in group four.
     */
    private void togglePredecessorPopup(ActionEvent evt) {
        if(this.predecessorBox.isPopupVisible()) {
            this.predecessorBox.setPopupVisible(false);
            if(!AbstractRibbonPanel.flowFlag) return;
        }
        this.predecessorBox.setPopupVisible(true);
    }

    /**
     * Applies filterCheckBox's state to the current view's filter toolbar through setFixed, then
     * passes the same event to syncFilterBox. Without a current Bootstrap view, both steps are
     * skipped.
     */
    private void onFilterChanged(ActionEvent evt) {
        RibbonComponent source = AppFrameBase.currentView.getView();
        if(source == null) {
            return;
        }

        if(!(source instanceof Bootstrap)) {
            return;
        }

        ((Bootstrap)source).getFilterToolBar().setFixed(this.filterCheckBox.isSelected());
        // The event is passed on unchanged: a non-combo source re-sets the toolbar's type combo,
        // and a combo box that is not one of the five filter boxes is ignored there.
        syncFilterBox(evt);
    }

    // Entry points for the listener classes, which cannot reach the private handlers directly
    static void dispatchCommandAction(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onCommandAction(evt);
    }

    static void dispatchMenuButton(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onMenuButton(evt);
    }

    static void dispatchNavigateAction(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onNavigateAction(evt);
    }

    static void dispatchTogglePredecessorPopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.togglePredecessorPopup(evt);
    }

    static void dispatchSecondaryAction(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onSecondaryAction(evt);
    }

    static void dispatchToolAction(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onToolAction(evt);
    }

    static void dispatchPredecessorChanged(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onPredecessorChanged(evt);
    }

    static void dispatchTaskAction(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onTaskAction(evt);
    }

    static void dispatchViewToggle(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onViewToggle(evt);
    }

    static void dispatchToggleTypePopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.toggleTypePopup(evt);
    }

    static void dispatchToggleGroupPopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.toggleGroupPopup(evt);
    }

    static void dispatchToggleSortPopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.toggleSortPopup(evt);
    }

    static void dispatchToggleSuccessorPopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.toggleSuccessorPopup(evt);
    }

    static void dispatchToggleFilterBoxPopup(RibbonModel ribbon, ActionEvent evt) {
        ribbon.toggleFilterBoxPopup(evt);
    }

    static void dispatchSyncFilterBox(RibbonModel ribbon, ActionEvent evt) {
        ribbon.syncFilterBox(evt);
    }

    static void dispatchFilterChanged(RibbonModel ribbon, ActionEvent evt) {
        ribbon.onFilterChanged(evt);
    }

    /**
     * Runs once when the class is initialised, before any constructor or handler can read strings.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // A new array of the same length, so each transformed entry keeps the index the rest of
        // the class uses.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        // The only assignment of the final table, made after every entry has been transformed.
        strings = decoded;
    }

    // Reverses the XOR obfuscation of the string table
    private static String decode(String value) {
        // toCharArray returns a fresh copy, so the loop rewrites only that array and leaves the
        // argument untouched.
        char[] chars = value.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles through 66, 85, 51, 63 and 21 by position modulo 5; position 7 gives
            // 7 % 5 = 2 and key 51, and position 10 starts the cycle again with 66.
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 21;
                    break;
            }
            // XOR with the same key undoes itself, so the transform keeps the length, and applying
            // it twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns the pooled instance, so equal entries in the table share one String
        // object.
        return new String(chars).intern();
    }
}
