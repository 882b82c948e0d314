/*
 * Builds and drives a Swing panel with tabs for one activity row: a details tab with labels and
 * two side-by-side tables, a notes tab, and a chart tab that exists only while the document
 * description is non-empty. All state is static and shared through the one instance, so
 * getInstance must run before load; load then positions the navigator, builds the widgets once and
 * applies the stored table mode. Back/forward buttons, table clicks and onNavigate each replace
 * currentActivity. notifyChange then publishes the new position to AppFrameBase, and
 * refreshDetails rewrites every label, table model and the notes text. The public refreshing flag
 * is copied into a local at the start of many methods and changes which switch cases fall through
 * and which early returns are taken.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LicenseCheck;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.ViewEntry;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.ActivityNotes;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.Duration;
import com.brabeza.NoteAttachment;
import com.brabeza.StateKind;

/**
 * Panel showing the details of the current activity.
 */
public class Controller extends SpacedPanel implements TableModelListener, RibbonComponent,
        NavigationListener, ChangeListener {

    /**
     * The single panel, created lazily by getInstance; it is passed to every table model as owner
     * and is the parent the popup menu is shown on, so it must exist before buildComponents runs.
     */
    private static Controller instance = null;
    /**
     * Row whose details are shown; load, the back/forward buttons, table clicks and onNavigate
     * replace it, and every refresh method reads it.
     */
    private static DataRow currentActivity = null;
    /**
     * Source of previous/next rows; set by load and onNavigate, and refreshDetails dereferences
     * it, so nothing may refresh before one of those has run.
     */
    private static RecordNavigator navigator = null;
    /**
     * Stays null until the first buildComponents call, and that null test is what makes the full
     * widget build happen only once.
     */
    private static SpacedPanel tabContainer = null;
    /**
     * Created at class load rather than in buildComponents because the private constructor
     * registers its change listener on it.
     */
    private static JTabbedPane tabs = new JTabbedPane();
    /**
     * Only created when the document description is non-empty; stateChanged ignores tab switches
     * while it is null.
     */
    private static ValuationPanel chartPanel = null;

    private static JLabel nameLabel = null;
    private static JButton forwardButton = null;
    private static JButton backButton = null;
    private static JLabel startDateLabel = null;
    private static JLabel finishDateLabel = null;
    private static JLabel durationLabel = null;
    private static JLabel statusLabel = null;
    private static JLabel totalFloatLabel = null;
    /**
     * Holds the pair of table scroll panes chosen by setMode; while it is null, setMode only
     * records the mode.
     */
    private static JPanel tableContainer = null;
    private static JScrollPane resourcesScroll = null;
    private static JTable resourceTable = null;
    private static JScrollPane predecessorsScroll = null;
    private static JTable predecessorTable = null;
    private static JScrollPane criticalPredScroll = null;
    private static JTable criticalPredTable = null;
    private static JScrollPane successorsScroll = null;
    private static JTable successorTable = null;
    /**
     * One renderer instance, lazily built by getCellRenderer and shared by the first and third
     * columns of all four tables.
     */
    private static DefaultTableCellRenderer cellRenderer = null;
    private static JTextArea notesArea = null;
    /**
     * Bold variant of the ClipboardUtil font at the same size, applied to every caption and value
     * label.
     */
    private static final java.awt.Font labelFont = new java.awt.Font(
            ClipboardUtil.getFont().getName(), Font.BOLD, ClipboardUtil.getFont().getSize());
    /**
     * getInstance resets this to RESOURCE_PREDECESSOR on every call, and load then applies it, so
     * a setMode made earlier is lost if getInstance runs again.
     */
    private static PredecessorType mode = PredecessorType.RESOURCE_PREDECESSOR;

    /**
     * Tab titles are resolved through ConfigUtil once, at class initialisation.
     */
    private static final String detailsTabTitle = ConfigUtil.getLocalizedString(unmask(xorChars("")));
    private static final String notesTabTitle = ConfigUtil.getLocalizedString(unmask(xorChars("")));
    private static final String noNotesTabTitle = ConfigUtil.getLocalizedString(unmask(xorChars("")));
    private static final String chartTabTitle = ConfigUtil.getLocalizedString(unmask(xorChars("")));
    /**
     * Read once into a local at the top of setMode, buildComponents, refreshDetails, the table
     * builders and attachListeners. When it is true, their switch cases fall through and several
     * early returns are skipped.
     */
    public static boolean refreshing = false;
    /**
     * Indices used by the code: 0, 1 and 5 for status text; 2 to 4 for the notes summary; 6 to 11
     * for captions; 12 and 13 for the back and forward buttons; 14 for a console prefix; 15 for
     * the action value key; 16 and 17 for the popup; 18 for the load error message.
     */
    private static final String[] labelStrings = {
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars("")),
            unmask(xorChars(""))
    };

    //==============================< CONSTRUCTION >==============================

    private Controller() {
        // The width is 800 times the font scale. The height is a fixed 250 when the system flag is
        // 0 and is scaled otherwise, so at scale 1.5 the size is 1200 by 250 or 1200 by 375.
        super(new Dimension((int) (800.0f * ClipboardUtil.getFontScale()),
                ClipboardUtil.getSystemFlag() == 0 ? 250 : (int) (250.0f * ClipboardUtil.getFontScale())), BoxLayout.Y_AXIS);

        // Registered here because the constructor runs only once, which keeps stateChanged from
        // being added twice to the shared tab pane.
        tabs.addChangeListener(this);
    }

    public static Controller getInstance() {
        if (null == instance) {
            instance = new Controller();
        }
        // This runs even when the instance already exists, so each caller gets the
        // resource/predecessor layout unless it calls setMode afterwards.
        mode = PredecessorType.RESOURCE_PREDECESSOR;
        return instance;
    }

    //==============================< LIFECYCLE >==============================

    public static void load(DeferredAction deferred) throws Exception {
        // getInstance must have been called first, because buildComponents adds its content to the
        // instance and the table models receive it.
        if (null == instance) throw new Exception(labelStrings[18]);
        navigator = deferred.navigator;
        // The navigator is positioned before getCurrent so that currentActivity matches the saved
        // position; buildComponents needs it because it ends in refreshDetails.
        navigator.setCurrentIndex(deferred.position);
        currentActivity = navigator.getCurrent();
        buildComponents();
        // Applies the stored mode now that tableContainer exists, since earlier setMode calls only
        // recorded the value.
        setMode(mode);
    }

    public static void setMode(PredecessorType mode) {
        boolean refreshFlag = refreshing;
        // The mode is stored even when the widgets are not built yet, so load can apply it later.
        Controller.mode = mode;
        if (null == tableContainer) {
            return;
        }
        // Each table is preceded by a 30-pixel horizontal strut.
        Dimension gap = new Dimension(30, 0);
        // Clearing first means repeated mode switches replace the pair instead of appending more
        // panes.
        tableContainer.removeAll();
        switch (Controller.mode) {
            case RESOURCE_PREDECESSOR:
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(resourcesScroll);
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(predecessorsScroll);
                // Only when refreshing is false does this case stop here; otherwise control
                // continues into the next case, and its panes are added after these.
                if (!refreshFlag) {
                    tableContainer.revalidate();
                    tableContainer.repaint();
                    return;
                }
            case RESOURCE_CRITICAL_PRED:
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(resourcesScroll);
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(criticalPredScroll);
                if (!refreshFlag) {
                    tableContainer.revalidate();
                    tableContainer.repaint();
                    return;
                }
            case PREDECESSOR_SUCCESSOR:
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(predecessorsScroll);
                tableContainer.add(Box.createRigidArea(gap));
                tableContainer.add(successorsScroll);
                break;
            default:
                break;
        }
        tableContainer.revalidate();
        tableContainer.repaint();
    }

    private static void placeholder() {
    }

    //==============================< VIEW ASSEMBLY >==============================

    public static void buildComponents() {
        // With a font scale of 1.0 the tabs get 675 by 220, and the rows get 652 pixels wide,
        // because 675 times 0.966 is truncated to 652.
        boolean refreshFlag = refreshing;
        int width = (int) (675.0f * ClipboardUtil.getFontScale());
        int height = (int) (220.0f * ClipboardUtil.getFontScale());
        Dimension preferred = new Dimension(width, height);
        // The first call builds every widget; later calls only add or remove the chart tab and
        // refresh the data.
        if (null == tabContainer) {
            int rowWidth = (int) (width * 0.966);
            Dimension gapSpacing = new Dimension(2, 0);
            Dimension mediumSpacing = new Dimension(5, 0);
            Dimension largeSpacing = new Dimension(10, 0);
            tabContainer = new SpacedPanel(preferred, BoxLayout.Y_AXIS);
            SpacedPanel detailsPanel = new SpacedPanel(preferred, BoxLayout.Y_AXIS, 5);
            SpacedPanel notesPanel = new SpacedPanel(preferred, BoxLayout.Y_AXIS, 5);
            // The chart panel is created up front only when the document already has a
            // description; otherwise the later branch creates it on demand.
            if (hasDescription()) chartPanel = new ValuationPanel(preferred, BoxLayout.Y_AXIS, 5);
            JPanel row1 = new SpacedPanel(new Dimension(rowWidth, 28), BoxLayout.X_AXIS, 5);
            row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
            // Each caption is a right-aligned FixedLabel linked with setLabelFor to the bordered
            // value label it describes, with a 2-pixel strut between them.
            JLabel nameCaption = createLabelWithText(45, 18, ConfigUtil.getLocalizedString(labelStrings[6]));
            nameLabel = createLabel(400, 18);
            nameCaption.setLabelFor(nameLabel);
            row1.add(nameCaption);
            row1.add(Box.createRigidArea(gapSpacing));
            row1.add(nameLabel);
            row1.add(Box.createRigidArea(new Dimension(47, 0)));
            // The button actions come from the ForwardAction and BackAction classes; the buttons
            // themselves are kept in fields so refreshDetails can enable or disable them.
            ForwardAction forwardAction = new ForwardAction(ConfigUtil.getLocalizedString(labelStrings[13]));
            BackAction backAction = new BackAction(ConfigUtil.getLocalizedString(labelStrings[12]));
            backButton = new JButton(backAction);
            forwardButton = new JButton(forwardAction);
            row1.add(backButton);
            row1.add(Box.createRigidArea(mediumSpacing));
            row1.add(forwardButton);
            JPanel row2 = new SpacedPanel(new Dimension(rowWidth, 28), BoxLayout.X_AXIS, 5);
            row2.setLayout(new BoxLayout(row2, BoxLayout.X_AXIS));
            JLabel startDateCaption = createLabelWithText(40, 18, ConfigUtil.getLocalizedString(labelStrings[11]));
            startDateLabel = createLabel(85, 18);
            startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startDateCaption.setLabelFor(startDateLabel);
            row2.add(startDateCaption);
            row2.add(Box.createRigidArea(gapSpacing));
            row2.add(startDateLabel);
            row2.add(Box.createRigidArea(mediumSpacing));
            JLabel finishDateCaption = createLabelWithText(45, 18, ConfigUtil.getLocalizedString(labelStrings[10]));
            finishDateLabel = createLabel(85, 18);
            finishDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            finishDateCaption.setLabelFor(finishDateLabel);
            row2.add(finishDateCaption);
            row2.add(Box.createRigidArea(gapSpacing));
            row2.add(finishDateLabel);
            row2.add(Box.createRigidArea(largeSpacing));
            JLabel durationCaption = createLabelWithText(40, 18, ConfigUtil.getLocalizedString(labelStrings[9]));
            durationLabel = createLabel(45, 18);
            durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            durationCaption.setLabelFor(durationLabel);
            row2.add(durationCaption);
            row2.add(Box.createRigidArea(gapSpacing));
            row2.add(durationLabel);
            row2.add(Box.createRigidArea(largeSpacing));
            JLabel statusCaption = createLabelWithText(40, 18, ConfigUtil.getLocalizedString(labelStrings[8]));
            statusLabel = createLabel(90, 18);
            statusCaption.setLabelFor(statusLabel);
            row2.add(statusCaption);
            row2.add(Box.createRigidArea(gapSpacing));
            row2.add(statusLabel);
            row2.add(Box.createRigidArea(largeSpacing));
            JLabel floatCaption = createLabelWithText(55, 18, ConfigUtil.getLocalizedString(labelStrings[7]));
            totalFloatLabel = createLabel(38, 18);
            totalFloatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            floatCaption.setLabelFor(totalFloatLabel);
            row2.add(floatCaption);
            row2.add(Box.createRigidArea(gapSpacing));
            row2.add(totalFloatLabel);
            // The table strip is 125 pixels high at scale 1, and each scroll pane inside it asks
            // for 100 or 120 scaled pixels.
            int tableHeight = (int) (125.0f * ClipboardUtil.getFontScale());
            tableContainer = new SpacedPanel(new Dimension(rowWidth, tableHeight), BoxLayout.X_AXIS, 5);
            tableContainer.setLayout(new BoxLayout(tableContainer, BoxLayout.X_AXIS));
            // Each create method builds its JTable and scroll pane, attaches its mouse listener
            // and fills its model from currentActivity, so these calls need currentActivity set.
            createResourceTable();
            createPredecessorTable();
            createCriticalPredTable();
            createSuccessorTable();
            // The notes area is read-only, wraps lines and has a mouse listener; right clicks
            // reach showPopupMenu through handleRightClick.
            notesArea = new JTextArea(5, 100);
            notesArea.setEditable(false);
            notesArea.setLineWrap(true);
            notesArea.addMouseListener(new NotesMouseListener());
            notesPanel.addContent(new JScrollPane(notesArea));
            detailsPanel.add(row1);
            detailsPanel.add(row2);
            detailsPanel.add(tableContainer);
            // Insertion order fixes details at index 0 and notes at index 1; refreshDetails
            // addresses the notes tab by index 1, so these two must stay first.
            tabs.addTab(detailsTabTitle, detailsPanel);
            tabs.addTab(notesTabTitle, notesPanel);
            if (hasDescription()) tabs.addTab(chartTabTitle, chartPanel);
            tabContainer.addContent(tabs);
            instance.addContent(tabContainer);
            placeholder();
            // In the normal case the first call stops after filling the widgets; with refreshing
            // set it continues into the chart reconciliation below.
            if (!refreshFlag) {
                refreshDetails();
                return;
            }
        }
        // The description is now empty, so the chart tab is taken out if it exists; the tab pane
        // is never null because it is built at declaration, so only the chartPanel test matters.
        if (!hasDescription()) {
            if (null == tabs || null == chartPanel) {
                refreshDetails();
                return;
            }
            tabs.remove(chartPanel);
            if (!refreshFlag) {
                refreshDetails();
                return;
            }
        }
        // The description is non-empty here, so a chart panel is created if none exists yet and
        // its tab is appended.
        if (null == chartPanel) {
            chartPanel = new ValuationPanel(preferred, BoxLayout.Y_AXIS, 5);
        }
        tabs.addTab(chartTabTitle, chartPanel);
        // The chart starts in mode 0 and stays hidden until stateChanged sees its tab selected.
        ValuationPanel.showMode(0);
        chartPanel.setVisible(false);
        refreshDetails();
    }

    private static boolean hasDescription() {
        // The description of the current AppFrameBase document must be non-null; any non-empty
        // text enables the chart tab.
        return AppFrameBase.getDocument().getDescription().length() != 0;
    }

    private static void showPopupMenu(MouseEvent e) {
        boolean refreshFlag = refreshing;
        // The menu starts with a header item and a separator, so n is 2 and only items added after
        // them count.
        JPopupMenu popup = new JPopupMenu();
        popup.add(ConfigUtil.getLocalizedString(labelStrings[16]));
        popup.addSeparator();
        int n = popup.getComponentCount();
        ActivityNotes info = currentActivity.getNotes();
        int threshold;
        scan:
        {
            // Notes may be null here, in which case no items are added and the menu is not shown.
            if (null != info) {
                Iterator j = info.getAttachments().iterator();
                while (j.hasNext()) {
                    NoteAttachment value = (NoteAttachment) j.next();
                    // The value is 1 for a linked attachment and 0 otherwise; only linked
                    // attachments with a non-empty path become menu items.
                    threshold = (value.isLinked() ? 1 : 0);
                    // With refreshing set, the scan stops at the first attachment and threshold
                    // keeps that attachment's 0 or 1 instead of becoming n.
                    if (refreshFlag) break scan;
                    if (threshold != 0) {
                        String path = value.getPath();
                        if (null != path && path.length() > 0) {
                            AbstractAction action = createAction(path);
                            if (null != action) {
                                popup.add(action);
                                // The tooltip is set on the whole popup once any attachment item
                                // is added.
                                popup.setToolTipText(ConfigUtil.getLocalizedString(labelStrings[17]));
                            }
                        }
                    }
                }
            }
            threshold = n;
        }
        // In the normal case, two linked attachments with usable names give 4 components against a
        // threshold of 2, so the menu is shown at the click point.
        if (threshold < popup.getComponentCount()) {
            popup.show(instance, e.getPoint().x, e.getPoint().y);
        }
    }

    private static AbstractAction createAction(String path) {
        // An empty base name yields null, which showPopupMenu skips, so paths whose base name is
        // empty produce no item.
        String name = ClipboardUtil.baseName(path);
        if (name.length() > 0) {
            AbstractAction action = new MenuItemAction(name, path, name);
            // The full path is also stored in the action under the key held at index 15, next to
            // the name and path passed to the MenuItemAction constructor.
            action.putValue(labelStrings[15], path);
            return action;
        }
        return null;
    }

    private static void refreshDetails() {
        boolean refreshFlag = refreshing;
        buttons:
        {
            // In the normal case the buttons are enabled only when the navigator can move and the
            // current view id is not 10. With refreshing set, every path ends with both buttons
            // disabled.
            if (navigator.canNavigate()) {
                if (AppFrameBase.currentView.getView().getViewId() == 10) {
                    forwardButton.setEnabled(false);
                    backButton.setEnabled(false);
                    if (!refreshFlag) break buttons;
                }
                forwardButton.setEnabled(true);
                backButton.setEnabled(true);
                if (refreshFlag) {
                    forwardButton.setEnabled(false);
                    backButton.setEnabled(false);
                }
            } else {
                forwardButton.setEnabled(false);
                backButton.setEnabled(false);
            }
        }
        // Fixed columns of the row feed the labels: column 1 as the name string, columns 2 and 3
        // as dates formatted by DateFormats, column 4 as a Duration wrapped in TimeSpan, and
        // column 5 as the float text.
        setLabelText(nameLabel, (String) currentActivity.get(1));
        setLabelText(startDateLabel, DateFormats.formatCurrent((Date) currentActivity.get(2)));
        setLabelText(finishDateLabel, DateFormats.formatCurrent((Date) currentActivity.get(3)));
        setLabelText(durationLabel, new TimeSpan((Duration) currentActivity.get(4)).toString());
        // Switching on this value throws NullPointerException if column 226 is null, so every
        // shown row needs a state.
        StateKind state = ((StateKind) currentActivity.get(226));
        String stateString;
        // complete maps to string 0, execute to string 1 and every other state to string 5. With
        // refreshing set the cases fall through, so the text always ends up as string 5.
        switch (state) {
            case complete:
                stateString = ConfigUtil.getLocalizedString(labelStrings[0]);
                if (!refreshFlag) break;
            case execute:
                stateString = ConfigUtil.getLocalizedString(labelStrings[1]);
                if (!refreshFlag) break;
            default:
                stateString = ConfigUtil.getLocalizedString(labelStrings[5]);
        }
        setLabelText(statusLabel, stateString);
        // This uses toString directly, so column 5 must be non-null.
        setLabelText(totalFloatLabel, currentActivity.get(5).toString());
        // Each table refresh skips its table while it is still null, which matters during the
        // first build when the tables are created one after another.
        refreshResourceTable();
        refreshPredecessorTable();
        refreshCriticalTable();
        refreshSuccessorTable();
        // Unlike the popup code, this dereferences the notes object without a null test, so every
        // activity shown here must carry notes.
        ActivityNotes info = currentActivity.getNotes();
        String description = "";
        int count = info.getItemCount();
        // With 3 items the text becomes "3 ", the plural word (string 4), a space, string 2 and
        // two newlines, followed by the notes text; a count of 1 uses the singular word at string
        // 3.
        if (count > 0) {
            description += count
                    + " "
                    + (count == 1 ? ConfigUtil.getLocalizedString(labelStrings[3])
                    : ConfigUtil.getLocalizedString(labelStrings[4]))
                    + " "
                    + ConfigUtil.getLocalizedString(labelStrings[2])
                    + "\n"
                    + "\n";
        }
        description += info.getText();
        // The notes tab is titled and enabled only when the combined text is non-empty; with
        // refreshing set it is cleared and disabled either way.
        if (description.length() > 0) {
            notesArea.setText(description);
            tabs.setTitleAt(1, notesTabTitle);
            tabs.getComponentAt(1).setEnabled(true);
            if (refreshFlag) {
                notesArea.setText("");
                tabs.setTitleAt(1, noNotesTabTitle);
                tabs.getComponentAt(1).setEnabled(false);
            }
        } else {
            notesArea.setText("");
            tabs.setTitleAt(1, noNotesTabTitle);
            tabs.getComponentAt(1).setEnabled(false);
        }
        // The chart's row is updated through the static ValuationPanel call even while no chart
        // tab is present.
        ValuationPanel.setRow(currentActivity);
    }

    //==============================< DETAILS PANEL HELPERS >==============================

    private static FixedLabel createLabel(int width, int height) {
        // Value labels get a black line border and an opaque white background so they read as
        // fields next to their captions.
        FixedLabel label = new FixedLabel(width, height);
        Border border = LineBorder.createBlackLineBorder();
        label.setBorder(border);
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(labelFont);
        return label;
    }

    /**
     * Captions have no border or background, and right alignment places their text against the
     * value label.
     */
    private static FixedLabel createLabelWithText(int width, int height, String lbl) {
        FixedLabel label = new FixedLabel(width, height);
        setLabelText(label, lbl);
        label.setFont(labelFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        // The tooltip repeats the text, so values cut off by the fixed label widths can still be
        // read in full.
        label.setToolTipText(text);
    }

    //==============================< DATA REFRESH >==============================

    private static void showPrevious() {
        // The order is navigator, then publication, then redraw, so the entry that notifyChange
        // publishes carries the index just moved to.
        currentActivity = navigator.previous();
        notifyChange();
        refreshDetails();
    }

    private static void showNext() {
        currentActivity = navigator.next();
        notifyChange();
        refreshDetails();
    }

    private static void notifyChange() {
        // The navigator and its current index are packed into a DeferredAction, the same type that
        // load accepts.
        DeferredAction wrapper = new DeferredAction(navigator, navigator.getCurrentIndex());
        ViewEntry info = LicenseCheck.getCurrent();
        // When LicenseCheck has no current entry, nothing is published; the local refresh still
        // happens in the caller.
        if (null != info) {
            // The copy keeps the current entry's view, data, bottom view and name, and only swaps
            // in the new wrapper.
            ViewEntry trackerInfo = new ViewEntry(info.getView(), info.getData(), info.getBottomView(),
                    wrapper, info.getName());
            AppFrameBase.onViewChanged(trackerInfo);
        }
    }

    //==============================< TABLE INFRASTRUCTURE >==============================

    @Override
    public void tableChanged(TableModelEvent e) {
        // Events from the predecessor model revalidate only that table, unless refreshing is set.
        // Events from any other source, or from the predecessor model while refreshing is set,
        // revalidate the resource table.
        if (e.getSource() instanceof PredecessorTableModel) {
            Controller.predecessorTable.validate();
            if (!refreshing) return;
        }
        Controller.resourceTable.validate();
    }

    //==============================< RESOURCE TABLE BUILDERS >==============================

    private static void createResourceTable() {
        boolean refreshFlag = refreshing;
        Controller.resourceTable = new JTable();
        configureTable(Controller.resourceTable);
        // At scale 1 the widths 30 + 152 + 45 set below add up to the unscaled width of 227; only
        // the height is scaled.
        Dimension pref = new Dimension(227, (int) (100.0f * ClipboardUtil.getFontScale()));
        // The model receives the singleton, so this may only run after getInstance has created it.
        Controller.resourceTable.setModel(new ResultsTableModel(instance));
        Controller.resourcesScroll = new JScrollPane(Controller.resourceTable);
        Controller.resourcesScroll.setPreferredSize(pref);
        // A permanent vertical scrollbar keeps the viewport width the same whether the rows fit or
        // not.
        Controller.resourcesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Controller.resourceTable.setPreferredScrollableViewportSize(pref);
        attachListeners(TableKind.TABLE_RESOURCES);
        // Columns 0 and 2 also get the shared renderer. With refreshing set, the method returns at
        // the first column, leaving the widths unset and skipping the initial model fill.
        for (int i = 0; i < Controller.resourceTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = Controller.resourceTable.getColumnModel().getColumn(i);
            if (refreshFlag) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!refreshFlag) break;
                case 1:
                    column.setPreferredWidth((int) (152.0f * ClipboardUtil.getFontScale()));
                    if (!refreshFlag) break;
                case 2:
                    column.setPreferredWidth((int) (45.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (refreshFlag) break;
        }
        refreshResourceTable();
    }

    private static void refreshResourceTable() {
        if (null != resourceTable) {
            ResultsTableModel model = (ResultsTableModel) Controller.resourceTable.getModel();
            // The model is cleared before the new activity is set, unlike the other three models,
            // which only receive the new activity.
            model.clear();
            model.setActivity(currentActivity);
        }
    }

    //==============================< CRITICAL PREDECESSOR TABLE BUILDERS >==============================

    private static void createCriticalPredTable() {
        boolean refreshFlag = refreshing;
        Controller.criticalPredTable = new JTable();
        configureTable(Controller.criticalPredTable);
        // At scale 1 the widths 30 + 170 + 43 set below add up to the 243-pixel pane width.
        Dimension pref = new Dimension((int) (243.0f * ClipboardUtil.getFontScale()),
                (int) (120.0f * ClipboardUtil.getFontScale()));
        // This builds the critical-predecessor counterpart of createPredecessorTable, using a
        // CriticalTableModel; the layout and refreshing behaviour are identical.
        Controller.criticalPredTable.setModel(new CriticalTableModel(instance));
        Controller.criticalPredScroll = new JScrollPane(Controller.criticalPredTable);
        Controller.criticalPredScroll.setPreferredSize(pref);
        Controller.criticalPredScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Controller.criticalPredTable.setPreferredScrollableViewportSize(pref);
        attachListeners(TableKind.TABLE_CRITICAL_PREDECESSORS);
        for (int i = 0; i < Controller.criticalPredTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = Controller.criticalPredTable.getColumnModel().getColumn(i);
            if (refreshFlag) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!refreshFlag) break;
                case 1:
                    column.setPreferredWidth((int) (170.0f * ClipboardUtil.getFontScale()));
                    if (!refreshFlag) break;
                case 2:
                    column.setPreferredWidth((int) (43.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (refreshFlag) break;
        }
        refreshCriticalTable();
    }

    //==============================< PREDECESSOR TABLE BUILDERS >==============================

    private static void createPredecessorTable() {
        boolean refreshFlag = refreshing;
        Controller.predecessorTable = new JTable();
        configureTable(Controller.predecessorTable);
        Dimension pref = new Dimension((int) (243.0f * ClipboardUtil.getFontScale()),
                (int) (120.0f * ClipboardUtil.getFontScale()));
        // Events from this model type are the ones that tableChanged routes to predecessorTable.
        Controller.predecessorTable.setModel(new PredecessorTableModel(instance));
        Controller.predecessorsScroll = new JScrollPane(Controller.predecessorTable);
        Controller.predecessorsScroll.setPreferredSize(pref);
        Controller.predecessorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Controller.predecessorTable.setPreferredScrollableViewportSize(pref);
        attachListeners(TableKind.TABLE_PREDECESSORS);
        for (int i = 0; i < Controller.predecessorTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = Controller.predecessorTable.getColumnModel().getColumn(i);
            if (refreshFlag) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!refreshFlag) break;
                case 1:
                    column.setPreferredWidth((int) (170.0f * ClipboardUtil.getFontScale()));
                    if (!refreshFlag) break;
                case 2:
                    column.setPreferredWidth((int) (43.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (refreshFlag) break;
        }
        refreshPredecessorTable();
    }

    private static void createSuccessorTable() {
        boolean refreshFlag = refreshing;
        Controller.successorTable = new JTable();
        configureTable(Controller.successorTable);
        Dimension pref = new Dimension((int) (243.0f * ClipboardUtil.getFontScale()),
                (int) (120.0f * ClipboardUtil.getFontScale()));
        // The successor model is filled with load rather than setActivity, and it keeps its row
        // key in column 2 instead of 3.
        Controller.successorTable.setModel(new EntryTableModel2(instance));
        Controller.successorsScroll = new JScrollPane(Controller.successorTable);
        Controller.successorsScroll.setPreferredSize(pref);
        Controller.successorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Controller.successorTable.setPreferredScrollableViewportSize(pref);
        attachListeners(TableKind.TABLE_SUCCESSORS);
        for (int i = 0; i < Controller.successorTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = Controller.successorTable.getColumnModel().getColumn(i);
            if (refreshFlag) return;
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
                    if (!refreshFlag) break;
                case 1:
                    column.setPreferredWidth((int) (170.0f * ClipboardUtil.getFontScale()));
                    if (!refreshFlag) break;
                case 2:
                    column.setPreferredWidth((int) (43.0f * ClipboardUtil.getFontScale()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (refreshFlag) break;
        }
        refreshSuccessorTable();
    }

    private static void refreshPredecessorTable() {
        if (null != predecessorTable) {
            ((PredecessorTableModel) Controller.predecessorTable.getModel()).setActivity(currentActivity);
        }
    }

    private static void refreshCriticalTable() {
        if (null != criticalPredTable) {
            ((CriticalTableModel) Controller.criticalPredTable.getModel()).setActivity(currentActivity);
        }
    }

    private static void refreshSuccessorTable() {
        if (null != successorTable) {
            ((EntryTableModel2) Controller.successorTable.getModel()).load(currentActivity);
        }
    }

    private static DefaultTableCellRenderer getCellRenderer() {
        // A single renderer is created on first use and then returned on every call.
        if (null == cellRenderer) {
            cellRenderer = new TextCellRenderer();
        }
        return cellRenderer;
    }

    private static void configureTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        // Turning off auto-resize lets the preferred column widths set by the builders hold, and
        // the header allows no resizing or reordering.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        // Grid lines use the default background color, so they blend with it.
        table.setGridColor(ClipboardUtil.defaultBackground);
    }

    //==============================< SELECTION HANDLING >==============================

    private static void selectResourceRow(MouseEvent e) {
        // Column 3 of the clicked row holds an Integer key, which is passed to view 2 inside a
        // one-element Vector.
        Integer key = (Integer) ((ResultsTableModel) Controller.resourceTable.getModel()).getValueAt(
                Controller.resourceTable.rowAtPoint(e.getPoint()), 3);
        Vector<Object> rows = new Vector<>();
        rows.add(key);
        AppFrameBase.showView(2, rows);
    }

    private static void handlePredecessorClick(MouseEvent e) {
        int index = predecessorTable.rowAtPoint(e.getPoint());
        // The clicked row index is printed to standard output after the prefix at index 14 before
        // the activity is selected.
        System.out.println(labelStrings[14] + index);
        selectActivity((Integer) ((PredecessorTableModel) predecessorTable.getModel()).getValueAt(index, 3));
    }

    private static void handleCriticalClick(MouseEvent e) {
        int index = criticalPredTable.rowAtPoint(e.getPoint());
        selectActivity((Integer) ((CriticalTableModel) criticalPredTable.getModel()).getValueAt(index, 3));
    }

    private static void handleSuccessorClick(MouseEvent e) {
        int index = successorTable.rowAtPoint(e.getPoint());
        selectActivity((Integer) ((EntryTableModel2) successorTable.getModel()).getValueAt(index, 2));
    }

    /**
     * The key is looked up in the current page's model; a result of -1 means the row is not on
     * that page, and then nothing changes.
     */
    private static void selectActivity(Integer key) {
        EntryTableModel model = AppFrameBase.getCurrentPage().getModel();
        int rowIndex = model.indexOfKey(key);
        if (rowIndex > -1) {
            DataRow activity = model.entryAt(rowIndex);
            // In view 10 the canvas is scrolled to the item and the item is marked as the selected
            // one, but only when the canvas has an item for this row.
            if (AppFrameBase.currentView.getView().getViewId() == 10) {
                RibbonContext ribbonView = (RibbonContext) AppFrameBase.currentView.getView();
                if (ribbonView.getCanvas().itemMap.containsKey(activity)) {
                    RibbonItem item = ribbonView.getCanvas().itemMap.get(activity);
                    Rectangle viewRect = ribbonView.getCanvas().getVisibleRect();
                    // Center the item in the visible area
                    int left = item.getX() - (int) viewRect.getWidth() / 2;
                    int top = item.getY() - (int) viewRect.getHeight() / 2;
                    // For an item at (1000, 600) in an 800 by 400 visible area, the centring gives
                    // left 600 and top 400; the scaled 175 and 62 are then added before the
                    // scrollbars are set.
                    left += ribbonView.getCanvas().scale(175);
                    top += ribbonView.getCanvas().scale(62);
                    ribbonView.getScrollPane().getHorizontalScrollBar().setValue(left);
                    ribbonView.getScrollPane().getVerticalScrollBar().setValue(top);
                    item.selected = true;
                    // The static selectedItem points at the new item, and only that item is
                    // repainted.
                    RibbonItem.selectedItem = item;
                    item.repaint();
                }
            }
            if (null != activity) {
                // The navigator moves only when the model includes column 181's value. Otherwise
                // currentActivity changes but back/forward continue from the navigator's old
                // position.
                if (model.isIncluded((Integer) activity.get(181)))
                    Controller.navigator.setCurrent(activity);
                currentActivity = activity;
                notifyChange();
                refreshDetails();
            }
        }
    }

    private static void attachListeners(TableKind table) {
        boolean refreshFlag = refreshing;
        // Each call creates a new TableMouseListener tagged with the table kind, so clicks can be
        // routed to the matching handle method.
        TableMouseListener tml = new TableMouseListener(table);
        switch (table) {
            // In the normal case each kind gets the listener on its own table only; predecessors
            // are handled by the default branch.
            case TABLE_RESOURCES:
                resourceTable.addMouseListener(tml);
                if (!refreshFlag) return;
            case TABLE_CRITICAL_PREDECESSORS:
                criticalPredTable.addMouseListener(tml);
                if (!refreshFlag) return;
            case TABLE_SUCCESSORS:
                successorTable.addMouseListener(tml);
                if (!refreshFlag) return;
            default:
                predecessorTable.addMouseListener(tml);
        }
    }

    //==============================< INTERFACE METHODS >==============================

    @Override
    public void onNavigate(RecordNavigator source) {
        navigator = source;
        // The source navigator replaces the current one, so later back/forward moves walk the
        // caller's sequence.
        currentActivity = navigator.getCurrent();
        refreshDetails();
    }

    @Override
    public ColumnLookup getColumnLookup() {
        // This component offers no column lookup.
        return null;
    }

    @Override
    public int getViewId() {
        // Identifies this panel as view 5, while selectActivity and refreshDetails test the active
        // view for id 10.
        return 5;
    }

    @Override
    public JComponent getComponent() {
        return instance;
    }

    @Override
    public void selectEntry(DataRow changedEntry) {
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Until a chart panel exists, tab switches need no handling.
        if (null == chartPanel) return;
        Component active = Controller.tabs.getSelectedComponent();
        // The chart is visible only while its tab is selected, and selecting it refreshes the
        // chart and runs checkSetup.
        chartPanel.setVisible(active.equals(chartPanel));
        if (active.equals(chartPanel)) {
            ValuationPanel.refresh();
            ValuationPanel.checkSetup();
        }
    }

    //==============================< LISTENER >==============================

    /*package*/
    static void onBack() {
        // These package-level entry points let the action and listener classes reach the private
        // handlers without exposing them publicly.
        showPrevious();
    }

    /*package*/
    static void onForward() {
        showNext();
    }

    /*package*/
    static void handleRightClick(MouseEvent e) {
        showPopupMenu(e);
    }

    /*package*/
    static void handleResourceClick(MouseEvent e) {
        selectResourceRow(e);
    }

    /*package*/
    static void handleCriticalTableClick(MouseEvent e) {
        handleCriticalClick(e);
    }

    /*package*/
    static void handleSuccessorTableClick(MouseEvent e) {
        handleSuccessorClick(e);
    }

    /*package*/
    static void handlePredecessorTableClick(MouseEvent e) {
        handlePredecessorClick(e);
    }

    //==============================< STRING DECODING >==============================

    // First decoding step: a single-character string has its character masked.
    private static char[] xorChars(String s) {
        // Empty arrays and arrays of two or more characters come back unchanged; the loop body
        // runs once, because a single-character array has length 1, not 0.
        char[] chars = s.toCharArray();
        if (chars.length == 0) return chars;
        char[] working = chars;
        int length;
        char[] result;
        do {
            length = working.length;
            result = chars;
            if (length >= 2) {
                return result;
            }
            chars = result;
            working = result;
        } while (length == 0);
        result = chars;
        // The only character is flipped in place in the array from toCharArray, and that same
        // array is returned.
        working[0] ^= 0x1d;
        return result;
    }

    // Second decoding step: every character is masked with a repeating five-value key.
    private static String unmask(char[] chars) {
        // An empty array yields the empty string without entering the loop.
        int length = chars.length;
        if (length == 0) return "";
        int index = 0;
        int end = length;
        char[] buffer = chars;
        // For one character the first end test is skipped, so position 0 is masked at once; for
        // longer arrays the test runs first, finds index 0 below end and clears the flag.
        boolean checkEnd = length > 1;
        while (true) {
            if (checkEnd) {
                if (end <= index) {
                    return new String(buffer).intern();
                }
                checkEnd = false;
                continue;
            }
            char[] target = buffer;
            int position = index;
            // Each inner pass masks exactly the character at index, advances index and sets the
            // end test for the next outer pass. Because end equals the length and is never 0 here,
            // the reassignment below is not reached.
            while (true) {
                char c = target[position];
                int key;
                // The key repeats every five positions, so index 7 uses the same key as index 2
                // and index 5 the same as index 0.
                switch (index % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 29;
                        break;
                }
                // The buffer is changed in place. After a 3-character array is masked at 0, 1 and
                // 2, the test 3 <= 3 ends the loop and returns the interned string.
                target[position] = (char) (c ^ key);
                index++;
                if (end != 0) {
                    checkEnd = true;
                    break;
                }
                target = buffer;
                position = end;
            }
        }
    }
}
