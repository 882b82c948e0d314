/*
 * Builds a Swing ribbon-style header panel with a top strip, a ribbon area and a collapsible
 * quick-access row. The top strip holds quick buttons, a title area, a search box and window
 * controls; the quick-access row holds orientation and grid options. The constructor runs
 * initComponents to build the component tree, and loadIcons and loadButtonTexts then overwrite
 * icons and texts. It then swaps in a replacement side label, a fresh RibbonModel and a
 * RibbonCommands wired to the search controls. Button handlers forward to actions from
 * AppFrameBase.getMenus(), to the frame in JFrameRibbonTest.instance2, or to AppSettings. Labels,
 * tooltips, icon file names and the font family come from the strings table that the static
 * initializer fills, and RibbonFlags.active changes title sizing and maximize toggling.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.RibbonModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RibbonBar extends JPanel implements Serializable {

    Component leftComponent = null;
    Component rightComponent = null;
    JLabel leftLabel = null;
    JLabel rightLabel = null;

    int leftIndex = -1;
    int rightIndex = -1;
    int tabIndex = -1;
    int stateIndex = -1;

    /**
     * Becomes jPanel14's layout inside initComponents, so it has to exist before that call, which
     * is why the constructor creates it first.
     */
    public GridBagLayout gridLayout;
    /**
     * Built before initComponents. The constructor copies jLabel3's text into it and puts it in
     * jLabel3's place, so after construction both fields refer to this label.
     */
    public JLabel fallbackTitleLabel;
    public RibbonPanel2 file;
    public MenuPanel view;
    private ButtonGroup buttonGroup1;
    public JButton isNewRecord;
    private JButton jButton6;
    public JButton jButton7;
    public JButton isActive;
    private JButton jButton9;
    private JButton jButton10;
    private JButton jButton11;
    private JButton jButton12;
    private JButton jButton13;
    /**
     * Static, so each RibbonBar that is built reassigns this one shared reference, and it ends up
     * pointing at the button of the most recently constructed bar.
     */
    public static JButton jButton14;
    public JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    public JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    public JPanel ribbonModel;
    /**
     * The constructor sets commands and homeGroup to the same RibbonCommands instance.
     */
    public RibbonCommands commands;
    public RibbonCommands homeGroup;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    public JRadioButton jRadioButton1;
    public JRadioButton jRadioButton2;
    private JTextField jTextField1;

    /**
     * Sends the name to the side label's text rather than storing it as the component name.
     * jLabel3 must already exist, so this works only after initComponents has run, and after
     * construction it writes to fallbackTitleLabel.
     */
    @Override
    public void setName(String name) {
        jLabel3.setText(name);
    }

    /**
     * Must run after initComponents, because it replaces the icons set there. Each path is
     * ClipboardUtil.getImagesDir() joined directly with a table entry, with no separator added
     * here.
     */
    private void loadIcons() {
        jButton6.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[28]));
        jButton7.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[35]));
        jButton9.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[34]));
        isNewRecord.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[29]));
        isActive.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[33]));
        jButton10.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[31]));
        jButton11.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[32]));
        jButton12.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[30]));
        jButton13.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[36]));
        jLabel4.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[26]));
        jLabel2.setIcon(new ImageIcon(ClipboardUtil.getImagesDir()+strings[27]));
    }

    /**
     * Replaces the texts set in initComponents with strings looked up through ConfigUtil, using
     * table entries as keys.
     */
    private void loadButtonTexts() {
        String buttonLabel = ConfigUtil.getLocalizedString(strings[24]);
        jButton14.setText(buttonLabel);
        String landscapeLabel = ConfigUtil.getLocalizedString(strings[25]);
        jRadioButton1.setText(landscapeLabel);
        String portraitLabel = ConfigUtil.getLocalizedString(strings[22]);
        jRadioButton2.setText(portraitLabel);
        String checkBoxLabel = ConfigUtil.getLocalizedString(strings[23]);
        jCheckBox1.setText(checkBoxLabel);
    }

    public RibbonBar()
    {
        super();
        // Reads the flag before anything else, so that in debug mode the end of the constructor
        // flips it relative to its value at entry.
        boolean flag = RibbonFlags.active;
        // gridLayout and fallbackTitleLabel are created first because initComponents and the label
        // swap below use them.
        this.gridLayout = new GridBagLayout();
        this.fallbackTitleLabel = new SideTitleLabel(this);
        this.initComponents();
        this.loadIcons();
        this.loadButtonTexts();
        // Grouping the two radio buttons makes selecting one deselect the other. Landscape starts
        // selected and the grid check box starts checked; setSelected fires no action events, so
        // their handlers do not run here.
        this.buttonGroup1.add(this.jRadioButton1);
        this.buttonGroup1.add(this.jRadioButton2);
        this.jRadioButton1.setSelected(true);
        this.jCheckBox1.setSelected(true);
        // Swaps the plain label built by initComponents for fallbackTitleLabel. The text is copied
        // over, the same white centered styling is applied again, and the label goes back into the
        // CENTER of jPanel2.
        this.jPanel2.remove(this.jLabel3);
        this.fallbackTitleLabel.setText(this.jLabel3.getText());
        this.jLabel3 = this.fallbackTitleLabel;
        this.jLabel3.setForeground(new Color(255, 255, 255));
        this.jLabel3.setHorizontalAlignment(0);
        this.jLabel3.setAlignmentY(0.0F);
        this.jLabel3.setHorizontalTextPosition(0);
        this.jPanel2.add(this.jLabel3, BorderLayout.CENTER);
        // Takes the empty filler jPanel15 out of jPanel6's center, leaving that slot free for
        // addToToolbar.
        this.jPanel6.remove(this.jPanel15);
        JFrameRibbonTest.applyFont(this.jPanel6);
        // The quick-access row that initComponents added starts hidden; showQuickAccess brings it
        // back.
        this.hideQuickAccess();
        // The file and view panels each get their own RibbonDropdownPopup, which showFileMenu and
        // showViewMenu later cast and open below their buttons.
        this.file = new RibbonPanel2();
        RibbonDropdownPopup filePopup = new RibbonDropdownPopup();
        this.file.setPopup(filePopup);
        this.view = new MenuPanel();
        RibbonDropdownPopup viewPopup = new RibbonDropdownPopup();
        this.view.setPopup(viewPopup);
        LightBorderStyle border = new LightBorderStyle(this, 0, new Color(223, 227, 232), new Color(223, 227, 232), new Color(177, 181, 186), new Color(223, 227, 232));
        this.jPanel3.setBorder(border);
        // Replaces the RibbonModel made in initComponents with a new one in the same NORTH slot of
        // jPanel3; getCurrentTab returns this replacement.
        this.jPanel3.remove(this.ribbonModel);
        this.ribbonModel = new RibbonModel();
        this.jPanel3.add(this.ribbonModel, BorderLayout.NORTH);
        // The font is applied to the whole bar after all swaps, and then jLabel1 is given its
        // 14-point plain font again.
        JFrameRibbonTest.applyFont(this);
        this.jLabel1.setFont(new Font(strings[3], 0, 14));
        // An empty title rebuilds jLabel1 with zero preferred width, so the title area starts
        // collapsed.
        setTitle("");
        this.isNewRecord.setToolTipText(ConfigUtil.getLocalizedString(strings[42]));
        this.isActive.setToolTipText(ConfigUtil.getLocalizedString(strings[38]));
        this.jButton7.setToolTipText(ConfigUtil.getLocalizedString(strings[46]));
        this.jButton6.setToolTipText(ConfigUtil.getLocalizedString(strings[40]));
        this.jButton7.setToolTipText(ConfigUtil.getLocalizedString(strings[37]));
        this.jButton9.setToolTipText(ConfigUtil.getLocalizedString(strings[41]));
        this.jButton13.setToolTipText(ConfigUtil.getLocalizedString(strings[39]));
        // These two tooltips use the table entries directly, without localization.
        this.jButton11.setToolTipText(strings[43]);
        this.jButton12.setToolTipText(strings[44]);
        this.jButton10.setToolTipText(ConfigUtil.getLocalizedString(strings[45]));
        this.jTextField1.setToolTipText(ConfigUtil.getLocalizedString(strings[45]));
        // Wires the current model, the file panel, the search button and the search field into one
        // RibbonCommands. The cast holds because ribbonModel was just assigned a RibbonModel.
        this.commands = this.homeGroup = new RibbonCommands((RibbonModel)this.ribbonModel, this.file, this.jButton10, this.jTextField1);
        // Relayouts so the components swapped in above take effect.
        this.revalidate();
        // In debug mode the flag ends up the opposite of its value on entry to the constructor.
        if (AppFrameBase.debugMode) {
            RibbonFlags.active = !flag;
        }
    }

    /**
     * The cast holds as long as only RibbonModel instances are stored in the public ribbonModel
     * field.
     */
    public RibbonModel getCurrentTab()
    {
        return (RibbonModel)this.ribbonModel;
    }

    /**
     * Shows the quick-access row and relayouts; showDefaultTab does the reverse through
     * hideQuickAccess.
     */
    public void showHistoryTab()
    {
        this.showQuickAccess();
        this.revalidate();
    }

    public void showDefaultTab()
    {
        this.hideQuickAccess();
        this.revalidate();
    }

    /**
     * jPanel6 uses BorderLayout, so a later call changes which component is laid out in the
     * center. Components added earlier stay children but are no longer placed.
     */
    public void addToToolbar(Component comp)
    {
        this.jPanel6.add(comp, BorderLayout.CENTER);
    }

    /**
     * Puts jPanel13 back at the top of jPanel6 and applies the font to it again. It does not
     * revalidate, so callers do that, as showHistoryTab does.
     */
    public void showQuickAccess()
    {
        this.jPanel6.add(this.jPanel13, BorderLayout.NORTH);
        JFrameRibbonTest.applyFont(this.jPanel13);
    }

    /**
     * Removing a component that is not a child does nothing, so calling this while the row is
     * already hidden is harmless.
     */
    public void hideQuickAccess()
    {
        this.jPanel6.remove(this.jPanel13);
    }

    /**
     * Returns the top strip from initComponents that holds the quick buttons, the title area and
     * the search and window controls.
     */
    public JComponent getTabsPanel()
    {
        return this.jPanel7;
    }

    /**
     * Builds a title label styled as in initComponents and inserts it at index 2 of jPanel14,
     * right after jLabel2 and jLabel4. It is anchored LINE_END (22). jPanel14 must already hold at
     * least two children for that index, and setTitle removes the old label first.
     */
    public void createTitleLabel(String title)
    {
        this.jLabel1 = new JLabel();
        this.jLabel1.setFont(new Font(strings[3], 0, 14));
        this.jLabel1.setForeground(new Color(50, 112, 154));
        this.jLabel1.setHorizontalAlignment(2);
        this.jLabel1.setText(title);
        this.jLabel1.setMaximumSize(new Dimension(239, 44));
        this.jLabel1.setMinimumSize(new Dimension(0, 44));
        this.jLabel1.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.anchor = 22;
        this.jPanel14.add(this.jLabel1, gridbagconstraints, 2);
    }

    /**
     * Null is treated as empty and the text is trimmed. The current jLabel1 must have a parent,
     * because it is detached before it is rebuilt.
     */
    public void setTitle(String title)
    {
        if (title == null) {
            title = "";
        }
        // The old label's preferred height of 44 is kept and only the width is recomputed below.
        Dimension dimension = this.jLabel1.getPreferredSize();
        String trimmed = title.trim();
        this.jLabel1.getParent().remove(this.jLabel1);
        this.createTitleLabel(trimmed);
        if (!trimmed.isEmpty()) {
            // Measures the glyph bounds with an identity transform, anti-aliasing and fractional
            // metrics. It rounds to the nearest pixel and adds 10 px of padding, so bounds 73.6
            // wide give 74 + 10 = 84.
            TextLayout textlayout = new TextLayout(trimmed, this.jLabel1.getFont(), new FontRenderContext(null, true, true));
            dimension.width = (int)(textlayout.getBounds().getWidth() + 0.5D) + 10;
            this.jLabel1.setPreferredSize(dimension);
            // When RibbonFlags.active is set, the measured width is discarded and the label
            // collapses to width 0, the same as for an empty title.
            if (RibbonFlags.active) {
                dimension.width = 0;
            }
        } else {
            dimension.width = 0;
        }
        // Applies the final width, which is either the measured value or 0, and repaints the title
        // area.
        this.jLabel1.setPreferredSize(dimension);
        this.jPanel14.repaint();
    }

    /**
     * Fills a rectangle the size of jPanel7 from the Graphics origin, ignoring the clip, with a
     * vertical gradient from top to bottom. It then draws a light gray line two pixels above the
     * bottom edge: for an 889x45 strip the line runs from x 0 to 888 at y 43.
     */
    public void paintTabsBackground(Graphics g)
    {
        Rectangle rectangle = g.getClipBounds();
        Rectangle bounds = this.jPanel7.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Color color = new Color(235, 237, 240);
        Color color1 = new Color(227, 230, 232);
        GradientPaint gradientpaint = new GradientPaint(0.0F, 0.0F, color, 0.0F, height, color1);
        Graphics2D graphics2d = (Graphics2D)g;
        graphics2d.setPaint(gradientpaint);
        graphics2d.fillRect(0, 0, width, height);
        graphics2d.setPaint(Color.LIGHT_GRAY);
        int inset = 0;
        graphics2d.draw(new Line2D.Double((double)(0 + inset), height - 2, (width - 1) - inset, height - 2));
    }

    /**
     * Follows the same pattern for jPanel8, except that the gradient ends one pixel above the
     * bottom and a dark gray line is drawn along the top edge at y 0 across the full width.
     */
    public void paintTabBarBackground(Graphics g)
    {
        Rectangle rectangle = g.getClipBounds();
        Rectangle bounds = this.jPanel8.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Color color = new Color(234, 237, 241);
        Color color1 = new Color(223, 227, 232);
        GradientPaint gradientpaint = new GradientPaint(0.0F, 0.0F, color, 0.0F, height - 1, color1);
        Graphics2D graphics2d = (Graphics2D)g;
        graphics2d.setPaint(gradientpaint);
        graphics2d.fillRect(0, 0, width, height);
        graphics2d.setPaint(new Color(139, 144, 151));
        graphics2d.draw(new Line2D.Double(0.0D, 0.0D, width, 0.0D));
    }

    /**
     * Two or more clicks toggle maximize. Passing null works because toggleMaximize never reads
     * its event.
     */
    public void handleTitleMouse(MouseEvent mouseevent)
    {
        if (mouseevent.getClickCount() >= 2) {
            this.toggleMaximize(null);
        }
    }

    /**
     * Builds the component tree. jPanel7, at NORTH, holds jPanel9 on the left with five buttons,
     * jPanel14 in the center with two icon labels and the title, and jPanel10 on the right with
     * search and window buttons. jPanel3, at CENTER, holds ribbonModel on top and jPanel1 below.
     * jPanel1 holds the thin bar jPanel8, the side strip jPanel2 with jLabel3, and jPanel5 and
     * jPanel6, which carry the quick-access row jPanel13 and the filler jPanel15. The constructor
     * and loaders later overwrite icons and texts set here.
     */
    private void initComponents()
    {

        this.buttonGroup1 = new ButtonGroup();
        this.jPanel7 = new TabsBackgroundPanel(this);
        this.jPanel9 = new JPanel();
        this.jButton6 = new RibbonButton();
        this.jButton7 = new RibbonButton();
        this.jButton9 = new RibbonButton();
        this.isNewRecord = new RibbonButton();
        this.isActive = new RibbonButton();
        this.jPanel14 = new JPanel();
        this.jLabel2 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jLabel1 = new JLabel();
        this.jPanel10 = new JPanel();
        this.jPanel11 = new JPanel();
        this.jButton10 = new RibbonButton();
        this.jTextField1 = new JTextField();
        this.jPanel12 = new JPanel();
        this.jButton11 = new RibbonButton();
        this.jButton12 = new RibbonButton();
        this.jButton13 = new RibbonButton();
        this.jPanel3 = new JPanel();
        this.ribbonModel = new RibbonModel();
        this.jPanel1 = new JPanel();
        this.jPanel8 = new TabBarBackgroundPanel(this);
        this.jPanel2 = new JPanel();
        this.jLabel3 = new JLabel();
        this.jPanel5 = new JPanel();
        this.jPanel6 = new JPanel();
        this.jPanel15 = new JPanel();
        this.jPanel13 = new JPanel();
        // Assigned without this because the field is static; see its declaration.
        jButton14 = new RibbonButton();
        this.jRadioButton1 = new JRadioButton();
        this.jRadioButton2 = new JRadioButton();
        this.jCheckBox1 = new JCheckBox();
        // A white outer line and a light gray inner line, each one pixel wide with rounded
        // corners, form a two-pixel border.
        this.setBorder(BorderFactory.createCompoundBorder(new LineBorder(new Color(255, 255, 255), 1, true), new LineBorder(new Color(235, 237, 240), 1, true)));
        this.setDoubleBuffered(false);
        this.setLayout(new BorderLayout());
        this.jPanel7.setDoubleBuffered(false);
        this.jPanel7.setPreferredSize(new Dimension(889, 45));
        this.jPanel7.setLayout(new BorderLayout());

        // FIRST PANEL
        this.jPanel9.setDoubleBuffered(false);
        // GridLayout(1, 0) puts every button in one row of equal cells, so at the preferred 200 px
        // width each of the five buttons is 40 px wide.
        this.jPanel9.setMinimumSize(new Dimension(200, 33));
        this.jPanel9.setOpaque(false);
        this.jPanel9.setPreferredSize(new Dimension(200, 35));
        this.jPanel9.setLayout(new GridLayout(1, 0));

        this.jButton6.setIcon(new ImageIcon(strings[18]));
        this.jButton6.setBorder(null);
        this.jButton6.setBorderPainted(false);
        this.jButton6.setContentAreaFilled(false);
        this.jButton6.setFocusable(false);
        this.jButton6.setIconTextGap(0);
        this.jButton6.setMargin(new Insets(0, 0, 0, 0));
        this.jButton6.setPreferredSize(new Dimension(33, 33));
        this.jButton6.setRolloverEnabled(false);
        // Opens the file dropdown under this button.
        this.jButton6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showFileMenu(evt);
            }
        });
        this.jPanel9.add(this.jButton6);

        this.jButton7.setIcon(new ImageIcon(strings[12]));
        this.jButton7.setBorder(null);
        this.jButton7.setBorderPainted(false);
        this.jButton7.setContentAreaFilled(false);
        // jButton7, isNewRecord and isActive start disabled, and nothing in this class enables
        // them; they are reachable through their public fields.
        this.jButton7.setEnabled(false);
        this.jButton7.setFocusable(false);
        this.jButton7.setIconTextGap(0);
        this.jButton7.setMargin(new Insets(0, 0, 0, 0));
        this.jButton7.setRolloverEnabled(false);
        this.jButton7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                runPrimaryAction(evt);
            }
        });
        this.jPanel9.add(this.jButton7);

        this.jButton9.setIcon(new ImageIcon(strings[8]));
        this.jButton9.setBorder(null);
        this.jButton9.setBorderPainted(false);
        this.jButton9.setContentAreaFilled(false);
        this.jButton9.setFocusable(false);
        this.jButton9.setIconTextGap(0);
        this.jButton9.setMargin(new Insets(0, 0, 0, 0));
        this.jButton9.setRolloverEnabled(false);
        this.jButton9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showViewMenu(evt);
            }
        });
        this.jPanel9.add(this.jButton9);

        this.isNewRecord.setIcon(new ImageIcon(strings[19]));
        this.isNewRecord.setBorder(null);
        this.isNewRecord.setBorderPainted(false);
        this.isNewRecord.setContentAreaFilled(false);
        this.isNewRecord.setEnabled(false);
        this.isNewRecord.setFocusable(false);
        this.isNewRecord.setIconTextGap(0);
        this.isNewRecord.setMargin(new Insets(0, 0, 0, 0));
        this.isNewRecord.setRolloverEnabled(false);
        this.isNewRecord.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                runSecondaryAction(evt);
            }
        });
        this.jPanel9.add(this.isNewRecord);

        this.isActive.setIcon(new ImageIcon(strings[14]));
        this.isActive.setBorder(null);
        this.isActive.setBorderPainted(false);
        this.isActive.setContentAreaFilled(false);
        this.isActive.setEnabled(false);
        this.isActive.setFocusable(false);
        this.isActive.setIconTextGap(0);
        this.isActive.setMargin(new Insets(0, 0, 0, 0));
        this.isActive.setRolloverEnabled(false);
        this.isActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                runTertiaryAction(evt);
            }
        });
        this.jPanel9.add(this.isActive);

        this.jPanel7.add(this.jPanel9, BorderLayout.WEST);

        // SECOND PANEL
        this.jPanel14.setMaximumSize(new Dimension(2000, 2000));
        this.jPanel14.setMinimumSize(new Dimension(400, 36));
        this.jPanel14.setOpaque(false);
        this.jPanel14.setPreferredSize(new Dimension(400, 44));
        this.jPanel14.setLayout(new GridBagLayout());
        // The second setLayout call is the one that stays, so jPanel14 uses the shared gridLayout
        // field.
        this.jPanel14.setLayout(gridLayout);

        this.jLabel2.setFont(new Font(strings[3], 0, 14));
        this.jLabel2.setHorizontalAlignment(4);
        this.jLabel2.setIcon(new ImageIcon(strings[20]));
        this.jLabel2.setMaximumSize(new Dimension(1000, 44));
        this.jLabel2.setMinimumSize(new Dimension(0, 44));
        this.jLabel2.setPreferredSize(new Dimension(275, 44));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // LINE_START (21) keeps the first icon label at the leading edge of its cell, jLabel4 uses
        // default CENTER constraints, and jLabel1 uses LINE_END (22). Grid positions default to
        // RELATIVE, so the three labels sit left to right in the order they are added.
        gridbagconstraints.anchor = 21;
        this.jPanel14.add(this.jLabel2, gridbagconstraints);
        this.jLabel4.setFont(new Font(strings[3], 0, 14));
        this.jLabel4.setHorizontalAlignment(0);
        this.jLabel4.setIcon(new ImageIcon(strings[21]));
        this.jLabel4.setMaximumSize(new Dimension(50, 44));
        this.jLabel4.setMinimumSize(new Dimension(0, 44));
        this.jLabel4.setPreferredSize(new Dimension(50, 44));
        this.jPanel14.add(this.jLabel4, new GridBagConstraints());

        this.jLabel1.setFont(new Font(strings[3], 0, 14));
        this.jLabel1.setForeground(new Color(50, 112, 154));
        this.jLabel1.setHorizontalAlignment(2);
        this.jLabel1.setText(strings[9]);
        this.jLabel1.setMaximumSize(new Dimension(239, 44));
        this.jLabel1.setMinimumSize(new Dimension(0, 44));
        this.jLabel1.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.anchor = 22;
        this.jPanel14.add(this.jLabel1, gridbagconstraints1);
        this.jPanel7.add(this.jPanel14, BorderLayout.CENTER);

        // THIRD PANEL
        this.jPanel10.setOpaque(false);
        this.jPanel10.setPreferredSize(new Dimension(250, 100));
        this.jPanel10.setLayout(new BorderLayout());
        this.jPanel11.setOpaque(false);
        // AbsoluteLayout places children at fixed coordinates: the search button at 0,0 sized
        // 40x45, and the field at x 40, y 13 sized 130x20, so the field sits vertically inside the
        // button's height.
        this.jPanel11.setLayout(new AbsoluteLayout());
        this.jButton10.setForeground(new Color(59, 59, 59));
        this.jButton10.setIcon(new ImageIcon(strings[15]));
        this.jButton10.setBorder(null);
        this.jButton10.setBorderPainted(false);
        this.jButton10.setContentAreaFilled(false);
        this.jButton10.setFocusable(false);
        this.jButton10.setMargin(new Insets(0, 0, 0, 0));
        // Clicking this button and pressing Enter in the text field both end up in runSearch.
        this.jButton10.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                triggerSearch(evt);
            }
        });
        this.jPanel11.add(this.jButton10, new AbsoluteConstraints(0, 0, 40, 45));
        this.jTextField1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                runSearch(evt);
            }
        });
        this.jPanel11.add(this.jTextField1, new AbsoluteConstraints(40, 13, 130, 20));
        this.jPanel10.add(this.jPanel11, BorderLayout.CENTER);
        this.jPanel12.setDoubleBuffered(false);
        this.jPanel12.setOpaque(false);
        this.jPanel12.setPreferredSize(new Dimension(75, 32));
        // The three window buttons share 75 px in one row, so each is 25 px wide at the preferred
        // width; their own 10x10 preferred sizes only matter when the panel shrinks.
        this.jPanel12.setLayout(new GridLayout(1, 0));
        this.jButton11.setIcon(new ImageIcon(strings[17]));
        this.jButton11.setBorder(null);
        this.jButton11.setBorderPainted(false);
        this.jButton11.setContentAreaFilled(false);
        this.jButton11.setFocusable(false);
        this.jButton11.setIconTextGap(0);
        this.jButton11.setMargin(new Insets(0, 0, 0, 0));
        this.jButton11.setPreferredSize(new Dimension(10, 10));
        this.jButton11.setRolloverEnabled(false);
        this.jButton11.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The handler sets the frame to ICONIFIED.
                restoreWindow(evt);
            }
        });
        this.jPanel12.add(this.jButton11);
        this.jButton12.setIcon(new ImageIcon(strings[2]));
        this.jButton12.setBorder(null);
        this.jButton12.setBorderPainted(false);
        this.jButton12.setContentAreaFilled(false);
        this.jButton12.setFocusable(false);
        this.jButton12.setIconTextGap(0);
        this.jButton12.setMargin(new Insets(0, 0, 0, 0));
        this.jButton12.setPreferredSize(new Dimension(10, 10));
        this.jButton12.setRolloverEnabled(false);
        this.jButton12.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                toggleMaximize(evt);
            }
        });
        this.jPanel12.add(this.jButton12);

        this.jButton13.setIcon(new ImageIcon(strings[5]));
        this.jButton13.setBorder(null);
        this.jButton13.setBorderPainted(false);
        this.jButton13.setContentAreaFilled(false);
        this.jButton13.setFocusable(false);
        this.jButton13.setIconTextGap(0);
        this.jButton13.setMargin(new Insets(0, 0, 0, 0));
        this.jButton13.setPreferredSize(new Dimension(10, 10));
        this.jButton13.setRolloverEnabled(false);
        this.jButton13.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exitApplication(evt);
            }
        });
        this.jPanel12.add(this.jButton13);
        this.jPanel10.add(this.jPanel12, BorderLayout.EAST);
        this.jPanel7.add(this.jPanel10, BorderLayout.EAST);
        this.add(this.jPanel7, BorderLayout.NORTH);

        this.jPanel3.setBackground(new Color(255, 255, 255));
        this.jPanel3.setDoubleBuffered(false);
        this.jPanel3.setLayout(new BorderLayout());
        this.ribbonModel.setLayout(new RibbonLayout());
        this.jPanel3.add(this.ribbonModel, BorderLayout.NORTH);
        this.jPanel1.setAlignmentX(0.0F);
        this.jPanel1.setAlignmentY(0.0F);
        this.jPanel1.setLayout(new BorderLayout());
        this.jPanel8.setOpaque(false);
        // An 8 px high bar with no layout manager, so any child would need explicit bounds.
        this.jPanel8.setPreferredSize(new Dimension(774, 8));
        this.jPanel8.setLayout(null);
        this.jPanel1.add(this.jPanel8, BorderLayout.NORTH);
        this.jPanel2.setBackground(new Color(102, 102, 102));
        this.jPanel2.setAlignmentX(0.0F);
        this.jPanel2.setAlignmentY(0.0F);
        // A 24 px wide dark side strip that holds jLabel3 in its center.
        this.jPanel2.setPreferredSize(new Dimension(24, 298));
        this.jPanel2.setLayout(new BorderLayout());

        this.jLabel3.setForeground(new Color(255, 255, 255));
        this.jLabel3.setHorizontalAlignment(0);
        this.jLabel3.setText(strings[1]);
        this.jLabel3.setAlignmentY(0.0F);
        this.jLabel3.setHorizontalTextPosition(0);
        this.jPanel2.add(this.jLabel3, BorderLayout.CENTER);

        this.jPanel1.add(this.jPanel2, BorderLayout.WEST);
        this.jPanel5.setLayout(new BorderLayout());
        this.jPanel6.setLayout(new BorderLayout());
        // jPanel15 is an empty filler that prefers 1536x237 and can grow without limit; the
        // constructor removes it again.
        GroupLayout groupLayout = new GroupLayout(this.jPanel15);
        this.jPanel15.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1536, Short.MAX_VALUE));
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 237, Short.MAX_VALUE));
        this.jPanel6.add(this.jPanel15, BorderLayout.CENTER);
        // The quick-access row is 40 px tall with absolutely placed children. A width or height of
        // -1 in AbsoluteConstraints means the child's preferred size is used.
        this.jPanel13.setPreferredSize(new Dimension(1536, 40));
        this.jPanel13.setLayout(new AbsoluteLayout());

        jButton14.setFont(new Font(strings[3], 0, 12));
        jButton14.setText(strings[16]);
        jButton14.setFocusPainted(false);
        jButton14.setPreferredSize(new Dimension(73, 22));
        jButton14.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showRecentFiles(evt);
            }
        });
        this.jPanel13.add(jButton14, new AbsoluteConstraints(10, 10, 110, -1));

        this.jRadioButton1.setFont(new Font(strings[3], 0, 12));
        this.jRadioButton1.setText(strings[11]);
        this.jRadioButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setLandscape(evt);
            }
        });
        this.jPanel13.add(this.jRadioButton1, new AbsoluteConstraints(126, 8, -1, -1));
        this.jRadioButton2.setFont(new Font(strings[3], 0, 12));
        this.jRadioButton2.setText(strings[10]);
        this.jRadioButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setPortrait(evt);
            }
        });
        this.jPanel13.add(this.jRadioButton2, new AbsoluteConstraints(211, 8, 70, -1));
        this.jCheckBox1.setFont(new Font(strings[3], 0, 12));
        this.jCheckBox1.setText(strings[7]);
        this.jCheckBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setGridVisible(evt);
            }
        });
        this.jPanel13.add(this.jCheckBox1, new AbsoluteConstraints(290, 8, -1, -1));
        this.jPanel6.add(this.jPanel13, BorderLayout.NORTH);
        this.jPanel5.add(this.jPanel6, BorderLayout.CENTER);
        this.jPanel1.add(this.jPanel5, BorderLayout.CENTER);
        this.jPanel3.add(this.jPanel1, BorderLayout.CENTER);
        this.add(this.jPanel3, BorderLayout.CENTER);
    }

    /**
     * prepareExit runs before System.exit(0) stops the JVM with status 0.
     */
    private void exitApplication(ActionEvent actionevent) {
        JFrameRibbonTest.prepareExit();
        System.exit(0);
    }

    /**
     * The items are refreshed before every opening. The popup goes to the button's screen position
     * moved down by its height minus 3, so it overlaps the button's bottom by 3 px: a 33 px button
     * at screen y 50 puts the popup at y 80. The cast needs file.popup to be the
     * RibbonDropdownPopup set in the constructor.
     */
    private void showFileMenu(ActionEvent actionevent)
    {
        this.file.refreshItems();
        Point point = ((JButton)actionevent.getSource()).getLocationOnScreen();
        point.y += ((JButton)actionevent.getSource()).getHeight() - 3;
        ((RibbonDropdownPopup)this.file.popup).showPopup(point);
    }

    /**
     * Forwards the event to the back item's action; runSecondaryAction and runTertiaryAction do
     * the same for the forward item and the mode button.
     */
    private void runPrimaryAction(ActionEvent actionevent) {
        AppFrameBase.getMenus().backItem.getAction().actionPerformed(actionevent);
    }

    /**
     * Uses the same refresh and placement rule as showFileMenu, applied to the view panel and its
     * popup.
     */
    private void showViewMenu(ActionEvent actionevent)
    {
        this.view.refresh();
        Point point = ((JButton)actionevent.getSource()).getLocationOnScreen();
        point.y += ((JButton)actionevent.getSource()).getHeight() - 3;
        ((RibbonDropdownPopup)this.view.popup).showPopup(point);
    }

    private void runSecondaryAction(ActionEvent actionevent) {
        AppFrameBase.getMenus().forwardItem.getAction().actionPerformed(actionevent);
    }

    private void runTertiaryAction(ActionEvent actionevent)
    {
        AppFrameBase.getMenus().modeButton.getAction().actionPerformed(actionevent);
    }

    private void triggerSearch(ActionEvent actionevent) {
        runSearch(actionevent);
    }

    /**
     * In the extended state, 2 is MAXIMIZED_HORIZ, 4 is MAXIMIZED_VERT, 6 is MAXIMIZED_BOTH and 0
     * is NORMAL. A fully maximized frame (6) becomes 0 and the method returns, while any other
     * state, such as 0 or only 2, becomes 6. With RibbonFlags.active the early return is skipped,
     * so a maximized frame goes to 0 and straight back to 6.
     */
    private void toggleMaximize(ActionEvent actionevent)
    {
        int state = JFrameRibbonTest.instance2.getExtendedState();
        if ((state & 4) != 0 && (state & 2) != 0) {
            JFrameRibbonTest.instance2.setExtendedState(0);
            if (!RibbonFlags.active) return;
        }
        JFrameRibbonTest.instance2.setExtendedState(6);
    }

    /**
     * Copies this field's text into the menus' search field first, so the text is in place before
     * the search button's action fires.
     */
    private void runSearch(ActionEvent actionevent) {
        AppFrameBase.getMenus().searchField.setText(this.jTextField1.getText());
        AppFrameBase.getMenus().searchButton.getAction().actionPerformed(actionevent);
    }

    /**
     * 1 is Frame.ICONIFIED, which minimizes the frame.
     */
    private void restoreWindow(ActionEvent actionevent) {
        JFrameRibbonTest.instance2.setExtendedState(1);
    }

    /**
     * The radio group keeps exactly one orientation selected; both handlers pass true as the
     * second argument.
     */
    private void setLandscape(ActionEvent actionevent)
    {
        AppSettings.getInstance().setOrientation(Orientation.LANDSCAPE, true);
    }

    private void setPortrait(ActionEvent actionevent) {
        AppSettings.getInstance().setOrientation(Orientation.PORTRAIT, true);
    }

    /**
     * Reads the check box after Swing has toggled it, so the stored setting matches the state the
     * user now sees.
     */
    private void setGridVisible(ActionEvent actionevent) {
        AppSettings.getInstance().setGridVisible(this.jCheckBox1.isSelected());
    }

    /**
     * Fetches the rows vector from AppSettings and shows it in a new SelectionDialog on every
     * click.
     */
    private void showRecentFiles(ActionEvent actionevent)
    {
        Vector vector = AppSettings.getInstance().getRows();
        SelectionDialog selectiondialog = new SelectionDialog();
        selectiondialog.show(vector);
    }

    /**
     * Filled once by the static initializer with 47 entries, so every index used in this class
     * falls within 0 to 46.
     */
    private static final String[] strings;

    // Builds the string table by XOR-decoding each entry.
    static {
        // target and index name the slot that receives the next finished entry.
        String[] values = new String[47];
        String[] target = values;
        int index = 0;
        String encoded = "";
        // Step -1 matches no case, so the first finished entry goes through the default branch
        // into slot 0 and moves on to step 0.
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            // Mode 0 transforms the next character and mode 1 checks whether the entry is
            // finished; a one-character entry starts by transforming.
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key depends only on the position modulo 5, so characters 0, 5, 10
                        // and so on get the same key.
                        switch (position % 5) {
                            case 0:  key = 4; break;
                            case 1:  key = 122; break;
                            case 2:  key = 28; break;
                            case 3:  key = 35; break;
                            default: key = 58; break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        // For a non-empty entry the inner loop exits after one character, so each
                        // round changes exactly one character and then rechecks the end.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        slot = end;
                    }
                    mode = 1;
                    continue;
                }
                // Once every character has been processed, the buffer becomes an interned String
                // stored at target[index].
                if (end <= position) {
                    String value = new String(buffer).intern();
                    // Step k stores its value in slot k+1 and queues slot k+2 with step k+1, while
                    // the default branch stores slot 0. This fills the slots strictly in order
                    // from 0 to 46.
                    switch (current) {
                        case 0:  target[index] = value; target = values; index = 2;  encoded = ""; step = 1;  continue decode;
                        case 1:  target[index] = value; target = values; index = 3;  encoded = ""; step = 2;  continue decode;
                        case 2:  target[index] = value; target = values; index = 4;  encoded = ""; step = 3;  continue decode;
                        case 3:  target[index] = value; target = values; index = 5;  encoded = ""; step = 4;  continue decode;
                        case 4:  target[index] = value; target = values; index = 6;  encoded = ""; step = 5;  continue decode;
                        case 5:  target[index] = value; target = values; index = 7;  encoded = ""; step = 6;  continue decode;
                        case 6:  target[index] = value; target = values; index = 8;  encoded = ""; step = 7;  continue decode;
                        case 7:  target[index] = value; target = values; index = 9;  encoded = ""; step = 8;  continue decode;
                        case 8:  target[index] = value; target = values; index = 10; encoded = ""; step = 9;  continue decode;
                        case 9:  target[index] = value; target = values; index = 11; encoded = ""; step = 10; continue decode;
                        case 10: target[index] = value; target = values; index = 12; encoded = ""; step = 11; continue decode;
                        case 11: target[index] = value; target = values; index = 13; encoded = ""; step = 12; continue decode;
                        case 12: target[index] = value; target = values; index = 14; encoded = ""; step = 13; continue decode;
                        case 13: target[index] = value; target = values; index = 15; encoded = ""; step = 14; continue decode;
                        case 14: target[index] = value; target = values; index = 16; encoded = ""; step = 15; continue decode;
                        case 15: target[index] = value; target = values; index = 17; encoded = ""; step = 16; continue decode;
                        case 16: target[index] = value; target = values; index = 18; encoded = ""; step = 17; continue decode;
                        case 17: target[index] = value; target = values; index = 19; encoded = ""; step = 18; continue decode;
                        case 18: target[index] = value; target = values; index = 20; encoded = ""; step = 19; continue decode;
                        case 19: target[index] = value; target = values; index = 21; encoded = ""; step = 20; continue decode;
                        case 20: target[index] = value; target = values; index = 22; encoded = ""; step = 21; continue decode;
                        case 21: target[index] = value; target = values; index = 23; encoded = ""; step = 22; continue decode;
                        case 22: target[index] = value; target = values; index = 24; encoded = ""; step = 23; continue decode;
                        case 23: target[index] = value; target = values; index = 25; encoded = ""; step = 24; continue decode;
                        case 24: target[index] = value; target = values; index = 26; encoded = ""; step = 25; continue decode;
                        case 25: target[index] = value; target = values; index = 27; encoded = ""; step = 26; continue decode;
                        case 26: target[index] = value; target = values; index = 28; encoded = ""; step = 27; continue decode;
                        case 27: target[index] = value; target = values; index = 29; encoded = ""; step = 28; continue decode;
                        case 28: target[index] = value; target = values; index = 30; encoded = ""; step = 29; continue decode;
                        case 29: target[index] = value; target = values; index = 31; encoded = ""; step = 30; continue decode;
                        case 30: target[index] = value; target = values; index = 32; encoded = ""; step = 31; continue decode;
                        case 31: target[index] = value; target = values; index = 33; encoded = ""; step = 32; continue decode;
                        case 32: target[index] = value; target = values; index = 34; encoded = ""; step = 33; continue decode;
                        case 33: target[index] = value; target = values; index = 35; encoded = ""; step = 34; continue decode;
                        case 34: target[index] = value; target = values; index = 36; encoded = ""; step = 35; continue decode;
                        case 35: target[index] = value; target = values; index = 37; encoded = ""; step = 36; continue decode;
                        case 36: target[index] = value; target = values; index = 38; encoded = ""; step = 37; continue decode;
                        case 37: target[index] = value; target = values; index = 39; encoded = ""; step = 38; continue decode;
                        case 38: target[index] = value; target = values; index = 40; encoded = ""; step = 39; continue decode;
                        case 39: target[index] = value; target = values; index = 41; encoded = ""; step = 40; continue decode;
                        case 40: target[index] = value; target = values; index = 42; encoded = ""; step = 41; continue decode;
                        case 41: target[index] = value; target = values; index = 43; encoded = ""; step = 42; continue decode;
                        case 42: target[index] = value; target = values; index = 44; encoded = ""; step = 43; continue decode;
                        case 43: target[index] = value; target = values; index = 45; encoded = ""; step = 44; continue decode;
                        case 44: target[index] = value; target = values; index = 46; encoded = ""; step = 45; continue decode;
                        // The array is published here only, after all 47 slots have been written,
                        // and the outer loop ends.
                        case 45: target[index] = value; strings = values; break decode;
                        default: target[index] = value; target = values; index = 1;  encoded = ""; step = 0;  continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
}
