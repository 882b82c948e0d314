/*
 * Builds and drives the application's main window: a left column of view buttons, a vertical split
 * pane whose top holds the active view and whose bottom can hold a detail, list or calendar pane,
 * and a status label. Nearly all state is static and reached through the single instance, so
 * views, menus and the ribbon variant share one current view, one document and one list of
 * components to disable. Documents load through loadDocument, which either merges a pending
 * sub-document or reads a new one and hands it to finishLoad to rebuild pages, refresh every
 * Displayable, rebuild buttons and show view 0. View switches go through showView, which builds a
 * ViewEntry for setCurrentView to install, while beginBusy and endBusy bracket the work with a
 * counted wait cursor.
 */
package com.brabeza.spv;

import com.brabeza.ui.BaseOptions;
import com.brabeza.ui.CalendarPanel;
import com.brabeza.ui.ChartHost;
import com.brabeza.ui.Controller;
import com.brabeza.ui.CalendarPeriod;
import com.brabeza.ui.DeferredAction;
import com.brabeza.ui.FilterToolBar;
import com.brabeza.ui.JFrameRibbonTest;
import com.brabeza.ui.MenuHost;
import com.brabeza.ui.NavigationListener;
import com.brabeza.ui.OpenFilePromptTask;
import com.brabeza.ui.ParentPathPrompt;
import com.brabeza.ui.PrintJobHost;
import com.brabeza.ui.PrintSettings;
import com.brabeza.ui.PropertiesView;
import com.brabeza.ui.RecordNavigator;
import com.brabeza.ui.ReportWindow;
import com.brabeza.ui.ResultPane;
import com.brabeza.ui.ResultTable;
import com.brabeza.ui.RibbonContext;
import com.brabeza.ui.SettingsPanel;
import com.brabeza.ui.Settings;
import com.brabeza.ui.ShadowTypeOptions;
import com.brabeza.ui.SharedCache;
import com.brabeza.ui.SheetPanel;
import com.brabeza.ui.StandardTypeOptions;
import com.brabeza.ui.SummaryView;
import com.brabeza.ui.TablePanel;
import com.brabeza.ui.ValueSet;
import com.brabeza.ui.ViewState;
import com.brabeza.AppSettings;
import com.brabeza.CellValue;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.Folder;
import com.brabeza.SaveException;
import com.brabeza.SelectionItem;
import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class AppFrameBase extends JFrame {
    protected static JFileChooser fileChooser;
    protected static MacFileAssociation macAssociation;

    protected static boolean modernUi;	
    /**
     * Refreshed with every other Displayable in finishLoad, because initRefreshables adds it after
     * the pages.
     */
    protected DateRange dateRange = null;
    /**
     * The entry installed by setCurrentView; its view supplies the top component of splitPane, and
     * getCurrentPage, printView and detachCurrentPage read it.
     */
    public static ViewEntry currentView;

    protected static JPanel mainPanel;
    static JSplitPane splitPane;
    static JLabel statusLabel;
    static JPanel toolBarHolder;
    protected static MenuHost menuBuilder;
    /**
     * Holds the Bootstrap pages in display order; index 0 is the fallback page for showView case
     * 0, firstPage and getCurrentPage, so the list must not be empty once the frame exists.
     */
    static LinkedList<Bootstrap> pageList;
    /**
     * Set by addLoaderPage and addLogPage; finishLoad skips both when looking for the default page
     * by name.
     */
    static Bootstrap treePage;
    static Bootstrap logPage;
    static ChartHost historyPanel;
    static TablePanel tablePage;
    static SheetPanel listPage;
    static ReportWindow reportPage;
    static SettingsPanel settingsPage;
    static CalendarPanel previewPane;
    static Controller detailPage;
    public static SummaryView summaryPage;
    public static RibbonContext statsPage;
    static PropertiesView propertiesPage;
	protected static Box  buttonBox;
    public static JScrollPane buttonScrollPane;
    /**
     * The first button in buttonBox; rebuildButtons sets it to the open button or to the first
     * visible column's button, and showView case 0 selects it when no page title matches.
     */
    protected JButton firstButton = null;
    /**
     * Maps a column lookup name to its button; only filled when rebuildButtons runs with recreate
     * set, and read by showView case 0 to select the matching button.
     */
    protected HashMap<String,JButton> buttonsByName = null;
    protected JButton homeButton = null;
    protected JButton historyButton = null;
    protected JButton statsButton = null;
    protected JButton tableButton = null;
    public JButton listButton = null;
    public JButton reportButton = null;
    protected JButton summaryButton = null;
    protected JButton settingsButton = null;
    /**
     * The button whose text currently carries the selected prefix; selectButton swaps the prefix
     * back before marking a new one.
     */
    protected JButton selectedButton = null;

    protected AbstractAction openAction = null;
    protected AbstractAction historyAction = null;
    protected AbstractAction statsAction = null;
    protected AbstractAction homeAction = null;
    protected AbstractAction tableAction = null;
    protected AbstractAction listAction = null;
    protected AbstractAction reportAction = null;
    protected AbstractAction summaryAction = null;
    protected AbstractAction settingsAction = null;
    Point dragStart = null;

    public static AppFrameBase instance;

    protected static AppSettings document;
    public static String filePath;
    protected static String originalPath;
    public static String pendingPath;
    public static PrintSettings options;
    public static SharedCache cache;
    protected String fileName = null;
    protected boolean loaded = false;

    public static Timer timer;
    /**
     * Nesting depth of beginBusy calls; the wait cursor is shown while it is above zero.
     */
    protected static int busyCount;
    /**
     * Cleared at the start of loadDocument and set again by updateTitle and onDocumentLoaded;
     * setCurrentView passes its inverse to updateFilter, and updateTitle re-enables the start-up
     * buttons only while it is false.
     */
    protected static boolean dirty;
    protected static SelectionItem selection;

    public static Cursor handCursor;
    public static Cursor defaultCursor;
    public static Cursor waitCursor;
    /**
     * Components that updateToolStates disables for the current view; the next updateToolStates
     * call and the first updateTitle after a load re-enable and clear them.
     */
    protected static ArrayList<Component> disabledComponents;
    protected static Vector<NavigationListener> listeners;
    protected static boolean ready;
    protected static boolean readOnly;
    protected static String searchText;

    protected static LookAndFeel lookAndFeel;
    protected static Font font;
    protected BaseOptions fileValidator;
    protected static boolean initialized;
    protected static Logger logger;

    /**
     * Each loader runs against the document at the start of finishLoad, in insertion order.
     */
    protected LinkedList<DocumentLoader> fileLoaders = new LinkedList<DocumentLoader>();
    protected LinkedList<Displayable> refreshables;
    /**
     * Sub-documents merged into the current document; loadDocument clears it on a full load,
     * openFile refuses items already in it, and updateTitle skips the recent-files list while it
     * is non-empty.
     */
    protected static ArrayList<DataRow> openedFiles;
    /**
     * Holds the DataRow being opened between openFile and the end of the merge; onDocumentLoaded
     * and onLoadFailed clear it.
     */
    protected PendingOpen pendingOpen = new PendingOpen(this);
	
	JMenuBar menuBar;
	

    /**
     * One permit; loadFileInBackground refuses to start a load when no permit is available.
     */
    protected Semaphore loadLock = null;
    String[] args = null;
    boolean ribbonActive = false;
    boolean refreshing = false;
	
	public static JDialog messageDialog;
    public static boolean debugMode;
    public static boolean flowFlag;

    private static final String[] strings;

    /**
     * Returns the frame that the constructor registered; null before the first frame is built.
     */
    public static AppFrameBase getInstance() {
        return instance;
    }

    /**
     * Ribbon mode is decided by the concrete class of the registered frame, so it reads false
     * until the constructor has stored instance.
     */
    public static boolean isRibbon() {
        return instance instanceof JFrameRibbonTest;
    }

    public static boolean isRibbonActive() {
        return instance.ribbonActive;
    }

    public static boolean isRefreshing() {
        return instance.refreshing;
    }

    public static void setRibbonActive(boolean ribbonActive) {
        instance.ribbonActive = ribbonActive;
    }

    public static boolean hasArgs () {
        return instance.args != null;
    }
    public static String[] getArgs () {
        return instance.args;
    }

	/**
	 * Builds every page and the menus, then, outside ribbon mode, starts the first load from the
	 * startup file, a file-open association or a delayed open prompt; ready and loaded are set on
	 * each of these exits.
	 */
	public AppFrameBase() { 
		super(strings[52]); 
		loadLock = new Semaphore(1);
		// Stored before anything else because isRibbon, rebuildButtons and the static helpers all
		// go through instance; without it isRibbon would read false here.
		instance = this; 
		
		if (isRibbon() && !ClipboardUtil.isWindowsOs()) {
			setUndecorated(true);
		}
		ClipboardUtil.applyFonts(this); 
		// modernUi is static, so setModernUi must run before construction to change which
		// validator resolveFile uses.
		fileValidator = modernUi ? new ShadowTypeOptions() : new StandardTypeOptions();
		// Added as a DocumentLoader so finishLoad runs it on each loaded document.
		fileLoaders.add(new ClipboardUtil());

		options = new PrintSettings();
		// Creates splitPane and the button column; splitPane must exist before the first page is
		// placed in it a few lines below.
		setContentPane(createContentPane());
		
		restoreWindowBounds();
		UIManager.put(strings[51], new LineBorder(Color.black, 0));
		dateRange = new DateRange();

        toolBarHolder = new JPanel();
        toolBarHolder.setLayout(new BorderLayout());

		// The default, loader and log pages give the frame three pages before any document is
		// loaded; the default page at index 0 becomes the first current view.
		pageList = new LinkedList<Bootstrap>();
        addDefaultPage();
        addLoaderPage();
        addLogPage();

        Bootstrap page = pageList.get(0);
        String text = pageList.get(0).getTitle();
        splitPane.setTopComponent(page.getComponent());
        // Seeds currentView so detachCurrentPage and printView have an entry before the first
        // showView.
        currentView = new ViewEntry(page, null, text);
        page.getComponent().requestFocusInWindow();

		// Each view is created and initialised once here and later refreshed through
		// initRefreshables, so these static fields must be set before any load finishes.
		statsPage = new RibbonContext();
		statsPage.init();
		tablePage = new TablePanel();
		tablePage.createTable();
		listPage = new SheetPanel();
		listPage.buildView();
		reportPage = new ReportWindow();
		reportPage.init();
		summaryPage = new SummaryView();
		summaryPage.init();
		settingsPage = new SettingsPanel();
		settingsPage.initLayout();
		propertiesPage = new PropertiesView();
		propertiesPage.init();
		previewPane = CalendarPanel.getInstance();
		detailPage = Controller.getInstance();
		historyPanel = new ChartHost();
        historyPanel.init();

		menuBuilder = new MenuHost();
        menuBar = menuBuilder.createMenuBar(this);
        if (!isRibbon()) {
			setJMenuBar(menuBar);
		}

		// In ribbon mode the menu bar is still installed, but at zero size, so menuBuilder's items
		// keep existing for enabling and disabling without taking room.
		if (isRibbon()) {
			menuBar.setPreferredSize(new Dimension(0,0));
			setJMenuBar(menuBar);
		}

		// Registered with the global focus manager, so the dispatcher sees key events before the
		// focused component does.
		KeyboardFocusManager mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		mgr.addKeyEventDispatcher(new FrameKeyDispatcher(this, mgr));

		addKeyListener(new FrameKeyListener(this));
        addComponentListener(new FrameComponentListener(this));
        addWindowListener(new FrameWindowListener());
		Image appIcon = ClipboardUtil.getAppIcon();
		AppFrameBase.instance.setIconImage(appIcon);

        // Startup order: a name found in the startup file wins; otherwise a supplied filePath is
        // resolved and loaded in the background; otherwise the open prompt is scheduled 100 ms
        // later on the shared timer.
        if (!isRibbon()) {
            if (checkStartupFile()) {
                loaded = true;
                ready = true;
                return;
            }

            if (ClipboardUtil.isWindowsOs() && null != macAssociation) {
                filePath = macAssociation.getFileName();
            }

            if (filePath != null && filePath.length() > 0) {
                // resolveFile returns null for unsupported files, in which case no load starts but
                // loaded is still set.
                filePath = resolveFile(filePath);
                if (filePath != null) {
                    loadFileInBackground();
                }
                loaded = true;
                if (ConfigUtil.flag == 0) {
                    ready = true;
                    return;
                }
            }

            // Falling through here means no file was started, so filePath is cleared before the
            // prompt task runs.
            filePath = null;
            timer.schedule(new OpenFilePromptTask(this), 100);
            ready = true;
        }
    }

    public static PrintSettings getOptions() {
        return options;
    }

    /**
     * Resets and rebuilds the disabled set for the newly selected view: every component disabled
     * by the previous call is enabled again, the list is refilled from the view's id and type,
     * view-specific toolbars are added to toolBarHolder, and all listed components are disabled.
     * Example with ConfigUtil.flag at zero: a view with id 9 that is none of RibbonTab,
     * RibbonGallery, RibbonMenu or RibbonSeparator disables twelve components: mode item and
     * button, tab item and button, select-all, the three search controls, the three detail
     * controls and the extra item.
     */
    protected static void updateToolStates(RibbonComponent selectedItem) {
        int flag = ConfigUtil.flag;

        boolean interrupted = false;
        for (Component component : disabledComponents) {
            component.setEnabled(true);
            if (flag != 0) {
                interrupted = true;
                break;
            }
        }
        // The list is only emptied when the re-enable loop ran to the end, so components it
        // skipped stay recorded.
        if (!interrupted) {
            disabledComponents.clear();
        }

        int itemID = selectedItem.getViewId();
        if (7 == itemID || 9 == itemID) {
            disabledComponents.add(menuBuilder.modeItem);
            disabledComponents.add(menuBuilder.modeButton);
        }

        if (!(selectedItem instanceof RibbonTab )) {
            disabledComponents.add(menuBuilder.tabItem);
            disabledComponents.add(menuBuilder.tabButton);
        }

        if (!(selectedItem instanceof RibbonGallery)) {
            disabledComponents.add(menuBuilder.selectAllItem);
        }

        // Views without a usable column lookup throw here; the exception is swallowed and the
        // components added before it stay in the list.
        try {
            if (!(selectedItem instanceof RibbonMenu)) {
                disabledComponents.add(menuBuilder.searchTextItem);
                disabledComponents.add(menuBuilder.searchTextButton);
                disabledComponents.add(menuBuilder.intervalButton);
            }
            // A RibbonMenu view whose lookup carries the loader page's name also loses the search
            // controls, even though the earlier check let it keep them.
            if ((selectedItem instanceof RibbonMenu || flag != 0)
                    && selectedItem.getColumnLookup().getName().equals(ConfigUtil.getLocalizedString(strings[0]))) {
                disabledComponents.add(menuBuilder.searchTextItem);
                disabledComponents.add(menuBuilder.searchTextButton);
                disabledComponents.add(menuBuilder.intervalButton);
            }
        } catch (Exception e) { }

        if (selectedItem instanceof ToolBarSource) {
            JToolBar[] toolBars = ((ToolBarSource)selectedItem).getToolBars();
            if (null != toolBars && toolBars.length > 0) {
                for (JToolBar toolBar : toolBars) {
                    toolBarHolder.add(toolBar);
                    if (flag != 0) break;
                }
            }
        }
        // Only RibbonSeparator views show a filter toolbar; every other view gets the detail and
        // extra controls disabled.
        if (selectedItem instanceof RibbonSeparator) {
            toolBarHolder.add(((RibbonSeparator)selectedItem).getFilterToolBar());
        } else {
            disabledComponents.add(menuBuilder.detailsItem);
            disabledComponents.add(menuBuilder.detailsButton);
            disabledComponents.add(menuBuilder.detailsToggle);

            disabledComponents.add(menuBuilder.extraItem);
        }

        if (isRibbon()) {
            JFrameRibbonTest.collectTrackedItems(selectedItem);
        }

        // Disabling happens last so that components added by any branch above, including ribbon
        // items collected just before, are all switched off together.
        for (Component component : disabledComponents) {
            component.setEnabled(false);
            if (flag != 0) break;
        }
    }

    public Container createContentPane() {

		// Layout: status label south, split pane centre, button column west; the split pane's
		// resize weight of 1 gives all extra height to the top view.
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Color.GRAY);
		statusLabel = new JLabel("");
		mainPanel.add(statusLabel, BorderLayout.SOUTH);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setResizeWeight(1);
		splitPane.setOneTouchExpandable(false);
		mainPanel.add(splitPane, BorderLayout.CENTER);

		// The etched border is used only in the classic frame and with ConfigUtil.flag at zero;
		// ribbon mode always uses an empty border.
		if (!isRibbon()) {
			splitPane.setBorder(BorderFactory.createEtchedBorder());
			if (ConfigUtil.flag != 0) {
                splitPane.setBorder(BorderFactory.createEmptyBorder());
			}
		} else {
			splitPane.setBorder(BorderFactory.createEmptyBorder());
		}

		Component buttonPanel = createActionButtons();
        mainPanel.add(buttonPanel, BorderLayout.WEST);
        return mainPanel;
    }

    /**
     * Creates the nine view actions with localized labels and icons from the resources directory,
     * then builds the initial start-up buttons; the actions must exist before rebuildButtons,
     * which wraps them in buttons.
     */
    protected Component createActionButtons(){
		String dir = ClipboardUtil.getResourcesDir();
		openAction = new OpenAction(this, ConfigUtil.getLocalizedString(strings[16]), new ImageIcon(dir+strings[8]));		
		historyAction = new HistoryViewAction(this, ConfigUtil.getLocalizedString(strings[91]), new ImageIcon(dir+strings[90]));
		statsAction = new StatsViewAction(this, ConfigUtil.getLocalizedString(strings[7]), new ImageIcon(dir+strings[92]));
		homeAction = new HomeAction(this, ConfigUtil.getLocalizedString(strings[19]), new ImageIcon(dir+strings[8]));
		tableAction = new TableViewAction(this, ConfigUtil.getLocalizedString(strings[9]), new ImageIcon(dir+strings[85]));
		listAction = new ListViewAction(this, ConfigUtil.getLocalizedString(strings[12]), new ImageIcon(dir+strings[88]));
		reportAction = new ReportViewAction(this, ConfigUtil.getLocalizedString(strings[18]), new ImageIcon(dir+strings[87]));
        summaryAction = new SummaryViewAction(this, ConfigUtil.getLocalizedString(strings[11]), new ImageIcon(dir+strings[86]));
        settingsAction = new SettingsViewAction(this, ConfigUtil.getLocalizedString(strings[10]), new ImageIcon(dir+strings[89]));

		// buttonBox comes from the static initializer, so it is shared by every frame instance.
		buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonScrollPane = new ButtonScrollPane(this, buttonBox );
		buttonScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		rebuildButtons(false);
		return buttonScrollPane;
	}

	/**
	 * Refills buttonBox. With recreate false it adds the open and home buttons; with recreate true
	 * it adds one button per visible column lookup of the loaded document and, in ribbon mode, one
	 * ribbon menu action per lookup other than the default page. Both paths then append the seven
	 * fixed view buttons. Ribbon button C3 stays disabled unless at least one menu action was
	 * added.
	 */
	protected void rebuildButtons(boolean recreate){
		int flag = ConfigUtil.flag;
		// The box is emptied and repainted first so old buttons do not remain if a later step
		// throws.
		buttonBox.removeAll();
		buttonScrollPane.revalidate();
		buttonScrollPane.repaint();

		try {
			if (isRibbon()) {
				((RibbonModel)JFrameRibbonTest.ribbon.ribbonModel).buttonC3.setEnabled(false);
			}
		} catch (Exception e) {
		}

		int menuCount = 0;
		boolean firstAction = true;

		if (recreate){

			// A new map is made only on the first recreate; later calls reuse and clear it, so
			// stale names never select an old button.
			if (buttonsByName == null) {
				buttonsByName = new HashMap<String, JButton>();
                if (flag != 0) {
                    buttonsByName.clear();
                }
			} else {
				buttonsByName.clear();
			}

			this.firstButton = null;
			homeButton = null;
			for (ColumnLookup lookup : document.getColumns()) {
				boolean show = lookup.isVisible(); 
                if (flag != 0) break;
				if (show) {
					AbstractAction action = new PageAction(this, lookup.getName(), new ImageIcon(ClipboardUtil.getResourcesDir() + strings[8]), lookup);
					JButton button = createButton(action, lookup.getName());
					String text = button.getText();
					// Labels longer than 15 characters are cut to their first 12 plus the suffix;
					// for example a 20-character name keeps 12 characters, while a 15-character
					// name is kept whole. The full text goes to the tooltip.
					String name = text.startsWith(strings[14]) ? text.substring(strings[14].length()) : text;
					if (name.length() > 15) {
						name = name.substring(0, 12) + strings[13];
					}
					button.setText(strings[14] + name);
					button.setToolTipText(text); 

					if (this.firstButton== null) {
						this.firstButton = button;
					}
					buttonsByName.put(lookup.getName(), button);	
					buttonBox.add(button);

					try {
						if (isRibbon() && !lookup.getName().equals(ConfigUtil.getLocalizedString(strings[3]))) {
							// refreshMenu runs once, before the first action is added, so the
							// ribbon menu is reset exactly once per rebuild.
							if (firstAction) {
								((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).refreshMenu();
								firstAction = false;
							}
							((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).addMenuAction(lookup.getName(), action);
							menuCount++;
						}
					} catch (Exception e) {
					}						
				}
                if (flag != 0) break;
			}
		} else{
			this.firstButton = createButton(openAction, ConfigUtil.getLocalizedString(strings[16]));
			buttonBox.add(this.firstButton);

			homeButton = createButton(homeAction, ConfigUtil.getLocalizedString(strings[19]));
			buttonBox.add(homeButton);
		}

		// If no lookup added a menu action, the ribbon menu is reset here instead, then entries
		// for the log page and the loader page are appended, counting two more actions.
		if (isRibbon()) {
			try {
				if (firstAction) {
					((RibbonModel)JFrameRibbonTest.ribbon.ribbonModel).refreshMenu();
					firstAction = false;
				}

				String title = ConfigUtil.getLocalizedString(strings[15]);						
				AbstractAction a = new PageAction(this, title, new ImageIcon(ClipboardUtil.getResourcesDir() + strings[8]), title);
				((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).addMenuAction(title, a);

				String details = ConfigUtil.getLocalizedString(strings[0]);			
				AbstractAction detailsAction = new PageAction(this, details, new ImageIcon(ClipboardUtil.getResourcesDir() + strings[8]), details);
				((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).addMenuAction(details, detailsAction);
				menuCount += 2;
			} catch (Exception e) {
			}
		}

		try {
			if (menuCount > 0 && isRibbon()) {
				((RibbonModel)JFrameRibbonTest.ribbon.ribbonModel).buttonC3.setEnabled(true);				
			}
		} catch (Exception e) {
		}

		historyButton = createButton(historyAction, ConfigUtil.getLocalizedString(strings[17]));
		buttonBox.add(historyButton);
		statsButton = createButton(statsAction, ConfigUtil.getLocalizedString(strings[7]));
		buttonBox.add(statsButton);
		tableButton = createButton(tableAction, ConfigUtil.getLocalizedString(strings[9]));
		buttonBox.add(tableButton);
		listButton = createButton(listAction, ConfigUtil.getLocalizedString(strings[12]));
		buttonBox.add(listButton);
		reportButton = createButton(reportAction, ConfigUtil.getLocalizedString(strings[18]));
		buttonBox.add(reportButton);
        summaryButton = createButton(summaryAction, ConfigUtil.getLocalizedString(strings[11]));
        buttonBox.add(summaryButton);
        settingsButton = createButton(settingsAction, ConfigUtil.getLocalizedString(strings[10]));
        buttonBox.add(settingsButton);

		// On the start-up build every button and the listed ribbon buttons are recorded in
		// disabledComponents; updateTitle re-enables and clears them after the first document
		// loads.
		if (!recreate) {
			disabledComponents.add(this.firstButton);
			disabledComponents.add(historyButton);
			disabledComponents.add(statsButton);
			disabledComponents.add(tableButton);			
			disabledComponents.add(listButton);
			disabledComponents.add(reportButton);
			disabledComponents.add(homeButton);
			disabledComponents.add(summaryButton);
			disabledComponents.add(settingsButton);

			try {
				if (isRibbon()) {
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonA1);
	
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonA2);
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonA3);

					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonB1);
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonB2);

					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonC1);
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonC3);
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonB3);
					disabledComponents.add(((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).buttonC2);
				}
			} catch (Exception e) {
			}
		}
		buttonBox.setBorder(BorderFactory.createEtchedBorder());	
	}

	/**
	 * Switches the main area to the view with the given id. Ids 0 to 4, 6, 7 and 9 to 11 are
	 * handled; 5, 6 and sometimes 2 keep the current view on top and put a detail, preview or list
	 * pane below. Every early return calls endBusy(true) to undo the beginBusy at the start.
	 * Example: showView(3, null) marks the report button, refreshes the report page and installs
	 * it as a new entry named by the localized report title.
	 */
	public static void showView(int viewId, Object selectedData) {
		int flag = ConfigUtil.flag;
		beginBusy();
		ViewEntry newView = null;

		// This local currentView is the navigation history's current entry and hides the static
		// field of the same name for the rest of the method.
		ViewEntry currentView = LicenseCheck.getCurrent();
		menuBuilder.setViewMenuEnabled(true);
		String viewName = "";
		// With no history yet only the page view, id 0, is accepted; a ValueSet supplies the
		// placeholder entry's name.
		if (null == currentView) {
			if (viewId != 0) {
                LogUtil.reportError(strings[69]);
                endBusy(true);
				return;
			}
			if(selectedData != null && selectedData instanceof ValueSet) {
				viewName = ((ValueSet)selectedData).getName();
			}								
			currentView = new ViewEntry(viewId, selectedData, viewName);
            if (flag != 0) {
                LogUtil.reportError(strings[69]);
                endBusy(true);
			return;
            }
		} else {
			viewName = currentView.getName();
		}

		// Uses the static currentView, the view being left, not the history entry above.
		detachCurrentPage();

		if (isRibbon()){
			if (viewId == 11) {
				try {
					JFrameRibbonTest.ribbon.showHistoryTab();
				} catch (Exception e) {
				}
			} else {
				try {
					JFrameRibbonTest.ribbon.showDefaultTab();
				} catch (Exception e) {
				}
			}
		}

        switch (viewId) {
            case 3: {
                viewName = ConfigUtil.getLocalizedString(strings[62]);
                selectButton(instance.reportButton);
                reportPage.refresh();
                newView = new ViewEntry(reportPage, selectedData, viewName);
                break;
            }
            case 9: {
                viewName = ConfigUtil.getLocalizedString(strings[61]);
                selectButton(instance.summaryButton);
                summaryPage.refresh();
                newView = new ViewEntry(summaryPage, selectedData, viewName);
                break;
            }
            case 5: {
                // The detail pane accepts only a DeferredAction or null; it is shown under the
                // current view with that view's data kept.
                if (null != selectedData && !(selectedData instanceof DeferredAction)) {
                    LogUtil.reportError(strings[65]);
                    endBusy(true);
                    return;
                }
                newView = new ViewEntry(currentView.getView(), currentView.getData(), detailPage, selectedData, viewName);
                break;
            }
            case 2: {
                ResultTable resultTable = (ResultTable) listPage.getTable();
                // When the list is requested from another view with data, it opens as the bottom
                // pane and row selection in its table is turned off; otherwise it becomes the top
                // view, turning a Folder into a one-id list, passing a Vector of ids through, and
                // rejecting any other data.
                if (currentView.getView() != listPage && null != selectedData) {
                    newView = new ViewEntry(currentView.getView(), currentView.getData(), listPage, selectedData, viewName);
                    resultTable.setSelectionEnabled(false);
                } else {
                    String listName = ConfigUtil.getLocalizedString(strings[71]);
                    newView = new ViewEntry(listPage, selectedData, listName);
                    if (null != selectedData) {
                        if (selectedData instanceof Folder) {
                            Vector<Integer> dataList = new Vector<Integer>();
                            dataList.add(((Folder) selectedData).getId());
                            listPage.setData(dataList);
                        } else if (selectedData instanceof Vector) {
                            listPage.setData((Vector<Integer>) selectedData);
                        } else {

                            LogUtil.reportError(strings[68]);
                            endBusy(true);
                            return;
                        }
                    } else {
                        listPage.clearData();
                    }
                    resultTable.setSelectionEnabled(true);
                }
                selectButton(instance.listButton);
                break;
            }
            case 4: {
                viewName = ConfigUtil.getLocalizedString(strings[66]);
                selectButton(instance.settingsButton);
                settingsPage.refresh();
                newView = new ViewEntry(settingsPage, selectedData, viewName);
                break;
            }
            case 1: {
                viewName = ConfigUtil.getLocalizedString(strings[63]);
                selectButton(instance.tableButton);
                newView = new ViewEntry(tablePage, selectedData, viewName);
                break;
            }
            case 6: {
                newView = new ViewEntry(currentView.getView(), currentView.getData(), previewPane, selectedData, viewName);
                break;
            }
            case 10: {
                viewName = ConfigUtil.getLocalizedString(strings[67]);
                selectButton(instance.statsButton);
                newView = new ViewEntry(statsPage, selectedData, viewName);
                break;
            }
            case 11: {
                viewName = ConfigUtil.getLocalizedString(strings[17]);
                selectButton(instance.historyButton);
                newView = new ViewEntry(historyPanel, selectedData, viewName);
                break;
            }
            // A ValueSet whose name equals a page title selects that page and its button; if no
            // title matches, or the data is not a ValueSet, the first page is used. A page without
            // a visible button passes null to selectButton, which then only clears the old
            // selection.
            case 0: {
                int pageCount = pageList.size();
                if (selectedData != null && selectedData instanceof ValueSet) {
                    String key = ((ValueSet) selectedData).getName();
                    for (int i = 0; i < pageCount; i++) {//select page from list
                        Bootstrap page = pageList.get(i);
                        if (page.getTitle().equals(key)) {
                            newView = new ViewEntry(page, selectedData, key);
                            selectButton(instance.buttonsByName.get(key));
                            break;
                        }
                    }
                }
                if (newView == null) {
                    String key = pageList.get(0).getTitle();
                    newView = new ViewEntry(pageList.get(0), selectedData, key);
                    selectButton(instance.firstButton);
                }
                break;
            }
            case 7: {
                // The properties view is built only when a selection exists and data is given, and
                // it disables the view menu.
                if (null != selection && null != selectedData) {
                    viewName = ConfigUtil.getLocalizedString(strings[64]);
                    newView = new ViewEntry(propertiesPage, selectedData, viewName);
                    menuBuilder.setViewMenuEnabled(false);
                }
                break;
            }
            default: {
                endBusy(true);
                LogUtil.reportError(strings[70]);
                return;
            }
        }

		setCurrentView(newView);
		menuBuilder.setActiveView(viewId);
		endBusy(true);
	}

	/**
	 * Installs a view entry: removes the bottom pane, drops navigation listeners, deactivates the
	 * old view and removes its toolbars, then activates the new one and rebuilds tool states, top
	 * and bottom components, history and filter state. updateToolStates must run after
	 * clearCurrentView so the new toolbars replace the old ones in toolBarHolder.
	 */
	static void setCurrentView(ViewEntry newView) {
		splitPane.setBottomComponent(null);

        clearListeners();
        clearCurrentView();

        currentView = newView;
		currentView.activate();
		if (isRibbon()) {
			try {
				JFrameRibbonTest.ribbon.setName(newView.getName());
			} catch (Exception e) {
			}					
		}

		// For a page view, selection sync is applied first, then a visible DataRow is scrolled
		// into view and the table takes focus.
		if (currentView.getView() instanceof Bootstrap) {
			Bootstrap page = (Bootstrap)currentView.getView();
			if (Settings.getSyncSelection().isEnabled()) {
				page.syncSelection();
			}
			Object data = newView.getData();
			if (data instanceof DataRow) {
				DataRow item = (DataRow)data;
				if (!item.isHidden()) {
					page.scrollToEntry(item.getKey(), true);
				}
			}
			page.getTable2().requestFocus();
		}
	
		updateToolStates(currentView.getView());
		splitPane.setTopComponent(currentView.getView().getComponent());

		// The bottom view type decides the helper: CalendarPanel gets a CalendarPeriod, Controller
		// a DeferredAction, and SheetPanel a DataRow, Folder or id Vector; any other pairing is
		// reported and ends the busy state.
		RibbonComponent bottomComp = newView.getBottomView();
		if (null != bottomComp) {
			Object bottomObj = newView.getBottomData();

			if (bottomComp instanceof CalendarPanel) {
				showPreview((CalendarPeriod)bottomObj);
			} else if (bottomComp instanceof Controller) {
				showDetail((DeferredAction) bottomObj);
			} else if(bottomComp instanceof SheetPanel) {
				if (bottomObj instanceof DataRow) {
					showFileTags((DataRow)bottomObj);
				} else if (bottomObj instanceof Folder) {
					showFileItem((Folder) bottomObj);
				} else if (bottomObj instanceof Vector) {
					showList((Vector<Integer>) bottomObj);
				} else {
					LogUtil.reportError(strings[5]);
					endBusy(true);
					return;
				}
            } else {
				LogUtil.reportError(strings[4]);
				endBusy(true);
				return;
			}
        } else {
			splitPane.setBottomComponent(null);
		}

        // Recorded only after both panes are placed, so navigation history holds entries that were
        // installed in full.
        onViewChanged(newView);

        if (propertiesPage == currentView.getView()) {
			propertiesPage.setState((ViewState) newView.getData());
		}
		splitPane.validate();
		mainPanel.validate();

		if (currentView.getView() instanceof RibbonSeparator) {
			RibbonSeparator barPanel = (RibbonSeparator)currentView.getView();
            FilterToolBar filterPanel = barPanel.getFilterToolBar();
			ResultPane.setIgnoreUpdates(true); // the view's one step is recorded above: its combos set back record none
			if (null != newView.getData()) {
				try {
					Object data = newView.getData();
					if (data instanceof DataRow) {
						filterPanel.reset();
					} else if (data instanceof ValueSet) {
						filterPanel.setState((ValueSet) data);
					}
				} catch (ClassCastException e) {
					ResultPane.setIgnoreUpdates(false);
					LogUtil.reportError(strings[6]);
					endBusy(true);
					return;
				}
			} else {
				filterPanel.reset();
			}
			// updateFilter receives false while a sub-document merge has marked the document dirty
			// and true otherwise.
			if (dirty) {
				barPanel.updateFilter(false, filterPanel);
			} else {
				barPanel.updateFilter(true, filterPanel);
			}
			ResultPane.setIgnoreUpdates(false);
		}
	}

	/**
	 * Pushes the entry onto the navigation history, refreshes the back and forward items from it,
	 * and stores the view id as the last view in Settings.
	 */
	public static void onViewChanged(ViewEntry v) {
		LicenseCheck.add(v);
		menuBuilder.backItem.setEnabled(LicenseCheck.canGoBack());
		menuBuilder.forwardItem.setEnabled(LicenseCheck.canGoForward());

		Settings.getLastView().setValue(currentView.getView().getViewId());
		if (isRibbon()) {
			JFrameRibbonTest.updateEnabledState();
		}
	}

	/**
	 * Marks a button by swapping the plain prefix for the selected prefix in its text, after
	 * undoing the same swap on the previously marked button. String.replaceAll reads its first
	 * argument as a regular expression, so the prefixes are matched as patterns. A null button
	 * only clears the previous mark.
	 */
	protected static void selectButton(JButton b){
		AppFrameBase base = instance;
		if (base.selectedButton != null){
			String txt = base.selectedButton.getText().replaceAll(strings[55], strings[14]);
			base.selectedButton.setText(txt);
		}
		if (b != null){
			String txt = b.getText().replaceAll(strings[14], strings[55]);
			b.setText(txt);
		}
		base.selectedButton = b;		
	}

	/**
	 * Deactivates the current view, removes the filter toolbar or toolbars it placed in
	 * toolBarHolder, empties the top pane and disables the close-details item and the ribbon help
	 * button; the show helpers enable those two again when they fill the bottom pane.
	 */
	protected static void clearCurrentView(){
		int flag = ConfigUtil.flag;

		if (currentView != null){
			currentView.deactivate();
			if (currentView.getView() instanceof RibbonSeparator) {
				RibbonSeparator barPanel = (RibbonSeparator)currentView.getView();
                toolBarHolder.remove(barPanel.getFilterToolBar());
			}

			if (currentView.getView() instanceof ToolBarSource) {
				ToolBarSource source = (ToolBarSource)currentView.getView();
				JToolBar[] toolBars = source.getToolBars();
				if (null != toolBars && toolBars.length > 0) {
					for (JToolBar toolBar : toolBars) {
						toolBarHolder.remove(toolBar);
                        if (flag != 0) break;
					}
				}
			}
		}
		splitPane.setTopComponent(null);
		menuBuilder.closeDetailsItem.setEnabled(false);

		if (isRibbon()) {
			RibbonModel model = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
			model.helpButton.setEnabled(false);
		}
	}

	/**
	 * Builds a flat button: no border, focus ring or fill, text under the icon and centred. Its
	 * text is the plain prefix plus the tip, and its tooltip is the tip with one marker string
	 * replaced by spaces.
	 */
	protected JButton createButton(AbstractAction action, String tip) {
		JButton button = new JButton(action);
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setText(strings[14] +tip);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		button.setMargin(new Insets(0,0,0,0));
		button.setToolTipText(tip.replace(strings[56], " "));
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * Window bounds are stored as doubles in Settings and truncated to ints, so a stored width of
	 * 800.7 gives 800.
	 */
	protected void restoreWindowBounds(){		
		Double w = Settings.getWindowWidth().getValue();
		Double h = Settings.getWindowHeight().getValue();
		Double x = Settings.getWindowX().getValue();
		Double y = Settings.getWindowY().getValue();

		setSize(w.intValue(), h.intValue());
		setLocation(x.intValue(), y.intValue());
	}

	public void saveWindowLocation() {
		Rectangle b = getBounds();
		Settings.getWindowX().setValue(b.getX());
		Settings.getWindowY().setValue(b.getY());
	}

	/**
	 * Besides the window size, stores the divider position of the default page when its component
	 * is a split pane; non-positive positions are not stored. With ConfigUtil.flag at zero the
	 * method returns at the first page with that title.
	 */
	public void saveWindowSize() {		
		int flag = ConfigUtil.flag;
		Rectangle b = getBounds();
		Settings.getWindowHeight().setValue(b.getHeight());
		Settings.getWindowWidth().setValue(b.getWidth());

        for (Bootstrap page : pageList) {
            if (page.getTitle().equals(ConfigUtil.getLocalizedString(strings[3]))) {
                JComponent component = page.getComponent();
                if (!(component instanceof JSplitPane)) return;
                JSplitPane splitPane = (JSplitPane) component;
                int loc = splitPane.getDividerLocation();
                if (loc > 0) {
                    Settings.getDividerLocation().setValue(loc);
                }
                if (flag == 0) return;
            }
            if (flag != 0) break;
        }
	}

	public TableCellRenderer getTableRenderer() {
		// Fixed 30-pixel row height for the shared renderer; callers needing another height use
		// createTableRenderer directly.
		int height = 30;
		return createTableRenderer(height);
	}

	public TableCellRenderer createTableRenderer(int height) {
		DefaultTableCellRenderer renderer = new SizedCellRenderer(this, height);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		return renderer;
	}

	/**
	 * Shows a non-modal message 200 pixels right of and below the frame's top-left corner, with
	 * 100 pixels of empty space around the text; the dialog is kept in the static messageDialog
	 * field.
	 */
	protected void showMessageDialog(JFrame frame, String message, String title) {
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(100, 100, 100, 100));

		messageDialog = new JDialog(frame, title, false);
		messageDialog.setContentPane(label);
		Point l = getLocation();
		double x = l.getX();
		double y = l.getY(); 

		messageDialog.setLocation((int)(x+200), (int)(y+200));
		messageDialog.pack();
		messageDialog.setVisible(true);    
	}

    public void printView() {
        showMessageDialog(this, strings[53], strings[52]);
        // Printing is offered for view ids 0 to 4 and 9 to 11; any other id falls through to the
        // error log after the message dialog has been shown.
        switch (currentView.getView().getViewId()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
                new PrintJobHost(currentView.getView());
                if (ConfigUtil.flag != 0) break;
                return;
            default:
                break;
        }
        LogUtil.error(strings[54]);
    }

	AbstractAction createRecentAction(String file) {
		String path = ClipboardUtil.getResourcesDir() + strings[48];
		ImageIcon icon = new ImageIcon(path);
		return new RecentAction(this, ConfigUtil.getLocalizedString(strings[49]), icon, file);
	}

	public JMenuItem[] menuItems = new JMenuItem[4];

	// the recent documents, newest first, as items that open them
	public void updateMenuItems() {
		ArrayList<String> recent = Settings.getRecentFiles().getValues();
		// Fills all four slots each call: for example with two recent files slots 0 and 1 get
		// items and slots 2 and 3 become null, so callers must skip null entries.
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i] = null;
			if (i < recent.size()) {
				menuItems[i] = new JMenuItem(createRecentAction(recent.get(i)));
				menuItems[i].setText(recent.get(i));
			}
		}
	}

    protected void promptForParentPath() {
        // Run later on the event thread; the prompt sets pendingPath, which loadDocument polls.
        SwingUtilities.invokeLater(new ParentPathPrompt(this));
    }

	public void refreshLater() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

    /**
     * Starts loading filePath on a new thread unless the load semaphore has no permit. Files above
     * 2,048,000 bytes (1000 × 1024 × 2) also schedule LargeFileTask 10 ms later on a daemon timer;
     * File.length returns 0 for a missing file, so that case never schedules it.
     */
    public void loadFileInBackground() {
        if (0 >= loadLock.availablePermits()) {
            return;
        }

        args = null;
        ribbonActive = false;

		File file = new File(filePath);
		if (file.length() > (1000 * 1024 * 2)) {
			new Timer(true).schedule(new LargeFileTask(this), 10);
		}

		this.loaded = true;
		Thread thread = new LoadThread(this);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	/**
	 * Reads every line and returns the last one trimmed, or null when the reader is empty or that
	 * last line is blank; an IOException ends reading as if the input ended. Example: lines "a",
	 * "b " and "" return null, because the empty last line replaces "b ". With ConfigUtil.flag
	 * nonzero only the first line is read.
	 */
	public String readLastLine(BufferedReader reader) {
		int flag = ConfigUtil.flag;
		String line = null;
		do {
			String input;
			try {
				input = reader.readLine();
			} catch (IOException e) {
				input = null;
			}
			if (input == null) break;
			line = input;
		} while (flag == 0);
		if (null != line) {
			line = line.trim();
			if (line.isEmpty()) {
				line = null;
			}
		}
		return line;
	}

    /**
     * Returns true when the startup file exists and its last line names a document; the
     * constructor then skips every other startup path. StartupFileThread is started in every case,
     * with a null reader and name when the file could not be opened.
     */
    public boolean checkStartupFile() {
        boolean foundFile = false;
        BufferedReader startupFile = null;
        String documentName = null;

        try {
            startupFile = new BufferedReader(new FileReader(strings[27]));
        } catch (Exception e) {}

        if (null != startupFile) {
            try {
                documentName = readLastLine(startupFile);
            } catch (Exception e) {}
            if (null != documentName) {
                foundFile = true;
            }
        }

        Thread thread = new StartupFileThread(this, startupFile, documentName);
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
        return foundFile;
    }

    /**
     * Returns the name to open, or null when the validator rejects it. On system flag 0 a name
     * with the key-file extension is replaced by the path read from its header when that path is
     * valid and not a directory; the support check runs on the lowercased input name.
     */
    public String resolveFile(String fname) {//returns null if file is not valid for reading
        if (fname != null) {
            String path = fname.toLowerCase();

            if (0 == ClipboardUtil.getSystemFlag() && path.endsWith(strings[47])) {
                KeyFile kf = new KeyFile();
                kf.readHeader(path);
                if (kf.isValidPath() && !kf.isDirectory()) {
                    fname = kf.getPath();
                }
            }
            if (!fileValidator.isSupported(path)) {
                LogUtil.log(20, strings[46]);
                fname = null;
            }
        }
        return fname;
    }

	public static boolean isOpened(DataRow item) {
		return openedFiles.contains(item);
	}

    /**
     * Opens a sub-document for a DataRow by merging it into the current document. Items already
     * opened and blank paths return false; otherwise the item becomes pending, and the path is
     * tried as given, then beside the current file, then beside the first loaded file, then one
     * folder above that. Example: with filePath /a/b/main and originalPath /a/b/main, a missing
     * /old/c/sub tries /a/b/sub, again /a/b/sub, then /a/sub. If all fail, the open prompt is
     * scheduled and false is returned.
     */
    public boolean openFile(DataRow item) {
        if (openedFiles.contains(item)) {
            return false;
        }
        String fname = item.getPath();
        if (null == fname || fname.trim().isEmpty())
            return false;
        pendingOpen.set(item);

        // Paths starting with the marker prefix get a fixed prefix prepended before the existence
        // check.
        if (fname.startsWith(strings[2])) {
            fname = strings[1] + fname;
        }

        File file = new File(fname);
        if (file.exists()) {
            filePath = fname;
            addToOpened();
            return true;
        }

        String filename = file.getName();

        fname = resolveSiblingPath(filename);
        if (fname != null) {
            file = new File(fname);
            if (!file.exists()) {
                fname = resolveOriginalSiblingPath(filename);
                if (fname != null) {
                    file = new File(fname);
                }
            }
            if (!file.exists()) {
                fname = resolveGrandparentPath(filename);
                if (fname != null) {
                    file = new File(fname);
                }
            }
            if (!file.exists()) {
                timer.schedule(new OpenFilePromptTask(this), 100);
                return false;
            }
        }
        filePath = fname;
        addToOpened();
        return true;
    }

	/**
	 * The item joins openedFiles before loading; onLoadFailed removes it again, and
	 * onDocumentLoaded only adds it when absent, so a success leaves one entry.
	 */
	protected void addToOpened(){
		if (pendingOpen.isPending()) {
			openedFiles.add(pendingOpen.get());
			LoadMonitor.getInstance().begin();
			loadDocument();
			LoadMonitor.getInstance().end();
		}
	}

    /**
     * Joins the file name to the folder of the current filePath, adding a separator when the name
     * lacks one; null when no file is open.
     */
    protected String resolveSiblingPath(String filename) {
        if (filePath == null) {
            return null;
        }
        if (!filename.startsWith(File.separator)) {
            filename =File.separator + filename;
        }
        File file = new File(filePath);
        return file.getParent() + filename;
    }

    /**
     * Same as resolveSiblingPath but based on originalPath, the first document loaded rather than
     * the latest file opened.
     */
    protected String resolveOriginalSiblingPath(String filename) {
        if (originalPath == null) {
            return null;
        }
        if (!filename.startsWith(File.separator)) {
            filename =File.separator + filename;
        }
        File file = new File(originalPath);
        return file.getParent() + filename;
    }

    /**
     * Goes one folder higher than resolveOriginalSiblingPath: for originalPath /a/b/main and name
     * sub it returns /a/sub.
     */
    protected String resolveGrandparentPath(String filename) {
        if (originalPath == null) {
            return null;
        }
        if (!filename.startsWith(File.separator)) {
            filename =File.separator + filename;
        }
        File file = new File(originalPath);
        File parentDir = new File(file.getParent());
        return parentDir.getParent() + filename;
    }

    /**
     * Merges the parent with no pending item, then rebuilds all pages through finishLoad.
     */
    protected void loadParentFile(String path) throws SaveException {
        document.merge(null, path);//load parent file
        finishLoad();
    }

	/**
	 * Loads filePath into the frame. A pending item is merged into the existing document and
	 * finishLoad is not run; without one the document is replaced, originalPath records the
	 * trimmed path, and a parent document can be merged after a yes/no question. Load errors are
	 * turned into localized reports by matching the exception message and end in onLoadFailed.
	 */
	public void loadDocument(){
		int flag = ConfigUtil.flag;
		beginBusy();
		setMenuEnabled(false);
		dirty = false;

		try {
			if (null == filePath) {
				return;
			}

			if (pendingOpen.isPending()) {
				AppSettings subDocument = document.merge(pendingOpen.get(), filePath);
				if (null != subDocument) {
					onDocumentLoaded(subDocument);
				}
				menuBuilder.backItem.setEnabled(LicenseCheck.canGoBack());
				menuBuilder.forwardItem.setEnabled(LicenseCheck.canGoForward());
				endBusy(true);
				return;
			}

			// A full load forgets every merged sub-document before the new document replaces the
			// old one.
			openedFiles.clear();
			document = new AppSettings();
			document.load(filePath, AppFrameBase.modernUi);
			originalPath = filePath.trim();

            if (document.hasParent()) {
                int openConfirm = JOptionPane.showOptionDialog(
                        instance, ConfigUtil.getLocalizedString(strings[35]),
                        ConfigUtil.getLocalizedString(strings[29]), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null);

                if (openConfirm == JOptionPane.YES_OPTION) {
                    String parentPath = document.getParentPath();
                    if (parentPath != null) {
                        // A parent found on disk is loaded directly; otherwise the user is asked
                        // and this thread polls every 100 ms until ParentPathPrompt sets
                        // pendingPath. A non-empty answer loads that parent; an empty one skips
                        // it, and the child is finished on its own.
                        if (new File(parentPath).exists()) {
                            loadParentFile(parentPath);
                            if (flag == 0) return;
                        }
                        pendingPath = null;
                        promptForParentPath();
                        while (true) {
                            if (pendingPath != null) {
                                if (pendingPath.length() > 0) {
                                    loadParentFile(pendingPath);
                                    if (flag == 0) return;
                                }
                                pendingPath = null;
                                break;
                            }
                            Thread.sleep(100);
                            if (flag != 0) break;
                        }
                        finishLoad();
                        return;
                    }
                    finishLoad();
                    return;
                }
            }
			finishLoad();		
		} catch (SaveException ex) {
			ex.printStackTrace();
			String text;
			String msg = ex.getMessage();
			if (null == msg) {
				text = ConfigUtil.getLocalizedString(strings[34]); 
			} else { 
				// Message checks run in a fixed order and the first match reports and returns, so
				// a message containing several markers gets the text of the earliest check; for
				// example one containing only the marker at strings[42] is reported with the text
				// at strings[36]. Unmatched messages get the generic text.
				if (msg.indexOf(strings[31]) > -1) {
					LogUtil.reportError(20, ConfigUtil.getLocalizedString(strings[37]));
                    onLoadFailed();
					return;
				}
				if (msg.indexOf(strings[32]) > -1) {
					text = ConfigUtil.getLocalizedString(strings[30]);
                    if (flag == 0) {
                        LogUtil.reportError(30, text);
                        onLoadFailed();
                        return;
                    }
                }

				if (msg.indexOf(strings[43]) > -1 || msg.indexOf(strings[45]) > -1) {
					text = ConfigUtil.getLocalizedString(strings[40]);
                    if (flag == 0) {
                        LogUtil.reportError(30, text);
                        onLoadFailed();
                        return;
                    }
                }
				if (msg.indexOf(strings[42]) > -1) {
					text = ConfigUtil.getLocalizedString(strings[36]);
                    if (flag == 0) {
                        LogUtil.reportError(30, text);
                        onLoadFailed();
                        return;
                    }
                }

				if (msg.indexOf(strings[44]) > -1) {
					text = ConfigUtil.getLocalizedString(strings[28]);
                    if (flag == 0) {
                        LogUtil.reportError(30, text);
                        onLoadFailed();
                        return;
                    }
                }
				text = ConfigUtil.getLocalizedString(strings[34]);
			}
			LogUtil.reportError(30, text);
            onLoadFailed();
        } catch (OutOfMemoryError ome) {
			ome.printStackTrace();
			LogUtil.error(strings[33]);
			LogUtil.reportError(ConfigUtil.getLocalizedString(strings[33]) + strings[39] + ome.getMessage());
            onLoadFailed();
		} catch (Exception ee) {
			ee.printStackTrace();
			LogUtil.error(strings[38]);
			LogUtil.reportError(ConfigUtil.getLocalizedString(strings[38]) + strings[41] + ee.toString());
            onLoadFailed();
		}
	}

	/**
	 * Rebuilds the frame for the loaded document: runs each DocumentLoader, recreates pageList
	 * from the document's columns, adds the loader and log pages, updates every Displayable,
	 * rebuilds the buttons, clears navigation history and shows view 0 with the default page's
	 * filter. Page building and refreshing report OutOfMemoryError and other exceptions and stop
	 * through onLoadFailed before any view changes.
	 */
	protected void finishLoad() {
		int flag = ConfigUtil.flag;
		long startTime = System.currentTimeMillis();

		for (DocumentLoader loader : fileLoaders) {
			loader.load(document);
            if (flag != 0) break;
		}
		LogUtil.logElapsed(startTime, strings[82]);

		//Create tab pages, or restore from settings			
		try {
			LogUtil.logElapsed(startTime, strings[81]);
			pageList.clear();
			LinkedList<ColumnLookup> lookups = document.getColumns();
			if (null == lookups || lookups.size() == 0) {
                addDefaultPage();
				lookups.add(pageList.get(0).getColumnLookup());
			}
			Iterator<ColumnLookup> iterator = lookups.iterator();
			while (iterator.hasNext()) {
				ColumnLookup lookup = iterator.next();
				Bootstrap page = new Bootstrap(lookup);
				page.getModel().resetSelection();
				pageList.add(page);
				page.applySettings(document);
                if (flag != 0) {
                    break;
                }
            }

			LogUtil.logElapsed(startTime, strings[79]);
			// The loader and log pages are appended when no page with their title exists, and in
			// ribbon mode they are appended regardless.
			if (!hasPage(ConfigUtil.getLocalizedString(strings[0]))) {
				addLoaderPage();
            } else if (isRibbon()) {
                addLoaderPage();
            }

			if (!hasPage(ConfigUtil.getLocalizedString(strings[15]))) {
				addLogPage();
            } else if (isRibbon()) {
                addLogPage();
            }

			LogUtil.logElapsed(startTime, strings[77]);
			initRefreshables();
			// Refresh order comes from initRefreshables: pages first, then the fixed views; each
			// step's time is logged with the class name.
			for (Displayable refreshable : refreshables) {
				long refreshStep = System.currentTimeMillis();
				refreshable.update(document);
				LogUtil.logElapsed(refreshStep, strings[74]+refreshable.getClass().getName()+ strings[78]);
                if (flag != 0) break;
            }
			LogUtil.logElapsed(startTime, strings[72]);
		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
			LogUtil.error(strings[33]);
			LogUtil.reportError(ConfigUtil.getLocalizedString(strings[33]) + strings[73] + ome.getMessage());
            onLoadFailed();
            return;
		} catch (Exception ex) {
			ex.printStackTrace();
			String msg = ex.getMessage();
			if (null != msg && msg.indexOf(strings[76]) > -1) {
				LogUtil.error(msg);
            } else if (null != msg && msg.equals(ConfigUtil.getLocalizedString(strings[75]))) {
                LogUtil.error(strings[37]);
            } else {
				LogUtil.error(strings[23]);
			}
			LogUtil.reportError(ConfigUtil.getLocalizedString(strings[23]) + strings[73] + ex.getMessage());
            onLoadFailed();
            return;
		}

        // Looks for the first column page whose lookup name equals the default page name, so a
        // document can supply its own default page.
        Bootstrap defaultPage = null;
        String firstPageName = ConfigUtil.getLocalizedString(strings[3]);
        for (int i = 0; i < pageList.size(); i++) {
            if (defaultPage == null) {
                Bootstrap page = pageList.get(i);
                if (page == treePage || page == logPage) continue; // their hidden names are as blank as firstPageName
                if (page.getColumnLookup().getName().equals(firstPageName)) {
                    defaultPage = page;
                    if (flag != 0) break;
				}
			} else {
				break;
			}
		}

		rebuildButtons(true);
		// Navigation history is cleared here so the view shown below becomes its only entry.
		LicenseCheck.clear();
		ValueSet data;
		if (defaultPage != null) {
			ColumnLookup lookup = defaultPage.getColumnLookup();
			String pageName = lookup.getName();
			// When the default page's filter contains the marker and the lookup has filter values,
			// the view starts from those values; otherwise it starts from the filter text.
			if (lookup.getFilter().contains(strings[80])) {
				LinkedList numbers = lookup.getFilterValues();
				if (numbers.size() > 0) {
					data = new ValueSet(pageName, numbers);
				} else {
					data = new ValueSet(pageName, lookup.getFilter());
				}
			} else {
				data = new ValueSet(pageName, lookup.getFilter());
			}
		} else {
			ColumnLookup lookup = pageList.get(0).getColumnLookup();
			String pageName = lookup.getName();

			data = new ValueSet(pageName, pageList.get(0).getColumnLookup().getFilter());
        }

        // Records which opened sub-documents the outgoing page includes, so they can be set as not
        // included in the new page after the switch.
        ArrayList<DataRow> selectedList = new ArrayList<DataRow>();
		if (currentView.getView() instanceof Bootstrap) {
			Bootstrap page = (Bootstrap) currentView.getView();
            selectedList.clear();
            for (DataRow item : openedFiles) {
                boolean selected = page.getModel().isIncluded(item.getKey());
                if (flag != 0) break;
                if (selected) {
					selectedList.add(item);
                }
            }
		}

		// With id 0 showView installs one of pageList's pages, which the cast on the next line
		// relies on.
		showView(0, data);
		Bootstrap page = (Bootstrap) currentView.getView();
		if (data != null && data.hasIndices()) {
			page.updateFilter(true, page.getFilterToolBar());
		}

        for (DataRow item : selectedList) {
            page.getModel().setIncluded(item.getKey(), false);
            if (flag != 0) return;
        }

		updateTitle();
		endBusy(true);

		LogUtil.logElapsed(startTime, strings[83]);
	}

    /**
     * Registers the merged sub-document's item and shared data with LoadMonitor, marks the
     * document dirty, clears the pending item and reloads the current page if it is a Bootstrap
     * page.
     */
    protected void onDocumentLoaded(AppSettings subDocument){
        DataRow item = pendingOpen.get();

        LoadMonitor.getInstance().addItem(item, subDocument.getItemData());
        LoadMonitor.getInstance().addData(subDocument.getSharedData());

        if (null != item && !openedFiles.contains(item)) {
            openedFiles.add(item);
        }
        dirty = true;
        pendingOpen.clear();
        if (currentView.getView() instanceof Bootstrap) {
            Bootstrap page = (Bootstrap)currentView.getView();
            page.reloadFull();
        }
    }
	/**
	 * Undoes an open in progress: removes the pending item from openedFiles, clears it, ends the
	 * busy state and forgets filePath so a later load starts clean.
	 */
	protected void onLoadFailed()
	{
        openedFiles.remove(pendingOpen.get());
        pendingOpen.clear();
        LogUtil.log(strings[84], Level.FINE);
        endBusy(true);
        filePath = null;
        System.gc();
    }

	/**
	 * Sets the title from the file name after the last separator, for example "data" from
	 * "/home/u/data"; a path without a separator is used whole. The first call after a full load
	 * also re-enables start-up components and, in ribbon mode, reduces history to its current
	 * entry. Exceptions are reported rather than thrown.
	 */
	protected void updateTitle()
	{
		int flag = ConfigUtil.flag;
		LogUtil.log(strings[25], Level.FINE);
		try{
			int slashPos = filePath.lastIndexOf(File.separator) + 1;
			fileName = filePath.substring(slashPos);
			String modifiedTitle = document.isReadOnly() ? (" " + ConfigUtil.getLocalizedString(strings[26])) : "";
			setTitle(strings[20] +fileName + modifiedTitle);

			if (isRibbon()) {
				((JFrameRibbonTest)this).setRibbonText(fileName + modifiedTitle);
			}

			// dirty is false only after a full load, so this block runs once per new document and
			// then sets dirty.
			if (!dirty) {
				for (Component component : disabledComponents) {
					component.setEnabled(true);
                    if (flag != 0) {
                        break;
                    }
                }
				dirty = true;
				disabledComponents.clear();
				try {
					if (isRibbon()) {
						// refreshing is true only during the group box refresh, which isRefreshing
						// exposes to other code.
						refreshing = true;
						((RibbonModel) JFrameRibbonTest.ribbon.ribbonModel).refreshGroupBox();
						refreshing = false;

						LicenseCheck.reset();
						ViewEntry currentView = LicenseCheck.getCurrent();
						LicenseCheck.clear();
						if (currentView != null) {
							LicenseCheck.add(currentView);
						}
						JFrameRibbonTest.updateEnabledState();
						menuBuilder.backItem.setEnabled(LicenseCheck.canGoBack());
						menuBuilder.forwardItem.setEnabled(LicenseCheck.canGoForward());
					}
				} catch (Exception e) {
				}
			}
			menuBuilder.exportItem.setEnabled(document.canExport());

			if (isRibbon()){
				JFrameRibbonTest.ribbon.file.tenthItemButton.setEnabled(document.canExport());
			}

			// Recent files are updated only when no sub-documents are open, so merges do not add
			// entries.
			if (!openedFiles.isEmpty()) {
				//do not update recent on opened files
			} else {
				RecentPaths.add(filePath);
				Settings.getRecentFiles().add(filePath);
			}
            menuBuilder.refreshFileMenu();
            menuBuilder.refreshEditMenu();
			System.gc();		

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.reportError(ConfigUtil.getLocalizedString(strings[23]) + strings[24] + e.getMessage());
			System.gc();
		}				
		LogUtil.log(strings[21], Level.FINE);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public static boolean isReadOnly() {
		return readOnly;
	}

    public void scheduleHistoryStep (int direction) {
        SwingUtilities.invokeLater(new HistoryStepTask(this, direction));
    }

	protected void onCancel(){
		endBusy(true);
		ProgressWindow.close();
	}


	/**
	 * Counts nested busy sections and sets the wait cursor on the first. Example: two beginBusy
	 * calls give 2; two endBusy(false) calls bring it to 0 and restore the default cursor on the
	 * second. A negative count is logged and reset to 0, not 1.
	 */
	public static void beginBusy(){	
		if (busyCount < 0){
			LogUtil.log(ConfigUtil.getLocalizedString(strings[50]), Level.WARNING);
			busyCount = 0;
			instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else if (busyCount++ == 0) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }	
	}

	public static void endBusyOnce(){
		endBusy(false);
	}

    public static void resetCursor() {
        instance.setCursor(handCursor);
    }

    /**
     * endBusy(true) ends every nested busy section at once; endBusy(false) undoes one, and a call
     * at zero is logged and restores the default cursor.
     */
    public static void endBusy(boolean abortExtraCalls) {
        if (busyCount <= 0 && !abortExtraCalls){
			LogUtil.log(ConfigUtil.getLocalizedString(strings[98]), Level.WARNING); 
			instance.setCursor(defaultCursor);
			busyCount = 0;
		} else if (abortExtraCalls || --busyCount == 0) {
			instance.setCursor(defaultCursor);
			busyCount = 0;
		}
    }

    protected void addDefaultPage() {
        ColumnLookup columns = new com.brabeza.ColumnLookup(ConfigUtil.getLocalizedString(strings[3]), true, true);
        pageList.add(new Bootstrap(columns));
    }

    protected void addLoaderPage() {
        ColumnLookup columns = new com.brabeza.ColumnLookup(ConfigUtil.getLocalizedString(strings[0]), false, false);
        treePage = new Bootstrap(columns);
        pageList.add(treePage);
    }

    protected void addLogPage() {
        ColumnLookup columns = new com.brabeza.ColumnLookup(ConfigUtil.getLocalizedString(strings[15]), true, true);
        logPage = new Bootstrap(columns);
        pageList.add(logPage);
    }

    /**
     * With ConfigUtil.flag at zero returns true on the first page whose title matches.
     */
    protected boolean hasPage(String pageName) {
        int flag = ConfigUtil.flag;
        for (Bootstrap page : pageList) {
            boolean pageMatch = page.getTitle().equals(pageName);
            if (flag != 0) return pageMatch;
            if (pageMatch) return true;
            if (flag != 0) break;
        }
		return false;
	}

	/**
	 * Shows the detail controller in the bottom pane; a failing Controller.load is reported, but
	 * the pane is still shown. The divider sits 200 pixels scaled by font scale above the bottom,
	 * so a scale of 1.5 leaves 300 pixels for the details.
	 */
	protected static void showDetail(DeferredAction data) {
		menuBuilder.closeDetailsItem.setEnabled(true);
		if (isRibbon()) {
			RibbonModel model = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
			model.helpButton.setEnabled(true);
		}

		try {
			Controller.load(data);
		} catch (Exception e) {
			LogUtil.reportError(e.getMessage());
		}
		// The controller is registered so notifyListeners reaches it; setCurrentView clears
		// listeners on each switch.
		addListener(detailPage);
		int constraint = (int) (200.0F * ClipboardUtil.getFontScale());
		splitPane.setDividerLocation(splitPane.getSize().height - constraint);
		splitPane.setBottomComponent(detailPage);
		splitPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		splitPane.setResizeWeight(1);
		splitPane.validate();
	}

	/**
	 * Lists each distinct record id from the row's cells in first-seen order; cells for records 4,
	 * 7 and 4 give [4, 7]. A row without cells leaves the bottom pane unchanged.
	 */
	protected static void showFileTags(DataRow fileItem) {
		int flag = ConfigUtil.flag;
		Vector<Integer> dataList = new Vector<Integer>();

		LinkedList<CellValue> filtered = fileItem.getCells();
		if (null != filtered && filtered.size() != 0) {
			@SuppressWarnings({"unchecked"}) 
			ListIterator<CellValue> iter = (ListIterator<CellValue>) filtered.iterator();
            while (iter.hasNext()) {
                CellValue cell = iter.next();
                Integer index = cell.getRecord().getId();
                if (flag != 0) break;
                if (!dataList.contains(index)) {
                    dataList.add(index);
                }
            }
            showList(dataList);
        }
    }
	protected static void showFileItem(Folder item){
        if (null == item) return;
        Vector<Integer> dataList = new Vector<Integer>();
		dataList.add(item.getId());
		showList(dataList);
    }

	/**
	 * Puts the list page's split pane in the bottom of the main split; a resize weight of 0.66
	 * gives the top view two thirds of any extra height.
	 */
	protected static void showList(Vector data)	{
		if (isRibbon()) {
			RibbonModel model = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
			model.helpButton.setEnabled(true);
		}

		menuBuilder.closeDetailsItem.setEnabled(true);
		listPage.setData(data);
		splitPane.setBottomComponent(listPage.getSplitPane());
		splitPane.setResizeWeight(0.66);
		splitPane.validate();
	}

	protected static void showPreview(CalendarPeriod data) {
		if (isRibbon()) {
			RibbonModel model = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
			model.helpButton.setEnabled(true);
		}

		menuBuilder.closeDetailsItem.setEnabled(true);		
		try {
			CalendarPanel.initialize(data);
		} catch (Exception e) {
			LogUtil.reportError(e.getMessage());
		}
		splitPane.setBottomComponent(previewPane);
		splitPane.setResizeWeight(1);
		// The divider leaves room for the preview's preferred height plus 50 pixels.
		splitPane.setDividerLocation(splitPane.getSize().height - previewPane.getPreferredSize().height - 50);
		splitPane.validate();
	}

	public static boolean isModifierActive(MouseEvent e){
		//Alt-click inverts the option state
		return e.isAltDown() ? !menuBuilder.optionSelected : menuBuilder.optionSelected;
	}

	public static boolean isOptionOn() {
		return menuBuilder.optionSelected;
	}

	public static void closeBottom(){		
		if (hasBottom()){
			splitPane.setBottomComponent(null);
			menuBuilder.closeDetailsItem.setEnabled(false);
			if (isRibbon()) {
				RibbonModel model = (RibbonModel) JFrameRibbonTest.ribbon.ribbonModel;
				model.helpButton.setEnabled(false);
			}				
		}
	}

	/**
	 * The bottom pane is open exactly when splitPane has a bottom component.
	 */
	public static boolean hasBottom(){		
		return null != splitPane.getBottomComponent();
	}

	public static Bootstrap firstPage(){
		return pageList.get(0);
	}

	/**
	 * Falls back to the first page when the current view is not a Bootstrap page.
	 */
	public static Bootstrap getCurrentPage() {
		return (currentView.getView() instanceof Bootstrap) ? (Bootstrap) currentView.getView() : pageList.get(0);
	}



	/**
	 * One line per row unless selection sync is enabled, in which case the current page's lookup
	 * count is used.
	 */
	public static int getLinesPerRow() {
		int n = 1;
		if (Settings.getSyncSelection().isEnabled()){
			Bootstrap page = getCurrentPage();
			if (page != null) {
				ColumnLookup lookup = page.getColumnLookup();
				if (lookup != null) {
					n = lookup.getCount();
				}				
			}
		}
		return n;
	}

	public static SelectionItem getSelection() {
		return AppFrameBase.selection;
	}

	public static String getPath(){			
		return AppFrameBase.filePath;
	}

	/**
	 * Clearing openedFiles makes the next load treat the new path as a fresh document rather than
	 * a merge base.
	 */
	public static void setPath(String path){
		openedFiles.clear();
		filePath = path;
	}

	/**
	 * When the sync-selection setting is off, the page being left stops syncing its selection.
	 */
	public static void detachCurrentPage(){
		if (currentView.getView() != null && currentView.getView() instanceof Bootstrap && !Settings.getSyncSelection().isEnabled()) {
			Bootstrap page = (Bootstrap)currentView.getView();
			page.setSyncSelection(false);
		}
	}

	public static String getSearchText(){
		return searchText;
	}

    /**
     * Exports a document without the window. Arguments are read in order: the export marker makes
     * the next argument the export path, and any other argument becomes the document name, the
     * last one winning. Example: document, marker, output exports the document to output and
     * returns 0. Returns 1 when either name is missing or loading fails, and 2 when the document
     * cannot be exported.
     */
    protected static int runCommandLine(String[] args) {
        String fileName = null;
        String exportPath = null;
        boolean exportPathFollows = false;

		for (String arg : args) {
			if (null != arg) {
				if (exportPathFollows) {
					exportPath = arg;
                    exportPathFollows = false;
				} else {
					if (arg.equals(strings[94])) {
						exportPathFollows = true;
					} else
						fileName = arg;
				}
			}
		}

		AppSettings document = new AppSettings();
		try {
			if ((null != fileName) && (null != exportPath)) {
                document.load(fileName, AppFrameBase.modernUi);
                if (!document.canExport()) {
                    System.err.println(strings[96]);
                    return 2;
                }
                document.export(exportPath);
			} else {
				return 1; // no document or no output file: nothing exported
			}
		} catch (SaveException e) {
			System.err.println(strings[93] + e.getMessage());
			return 1;
		}
		System.out.println(strings[95] + exportPath + strings[97]);
		return 0;
	}

	protected static void applySystemLookAndFeel() {
		try {
			// On failure the previous look and feel stays and lookAndFeel keeps its old value.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			lookAndFeel = UIManager.getLookAndFeel(); 
		} catch (Exception e) {
			LogUtil.reportError(strings[60]);
		}
	}

    /**
     * Ignores a listener already registered, so a view is notified once per navigation.
     */
    public static void addListener(NavigationListener listener) {
        if (!listeners.contains(listener))
			listeners.add(listener);
	}

	protected static void clearListeners() {
		listeners.clear();
	}

    /**
     * Calls listeners in registration order; with ConfigUtil.flag nonzero only the first is
     * called.
     */
    public static void notifyListeners(RecordNavigator navigator) {
        int flag = ConfigUtil.flag;
        if (null != listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                NavigationListener listener = listeners.elementAt(i);
                listener.onNavigate(navigator);
                if (flag != 0) break;
            }
        }
    }

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Rebuilds the refresh list in a fixed order: every page, then the date range, stats, table,
	 * list, report, summary and settings views, the shadow data manager and the history panel;
	 * finishLoad updates them in this order.
	 */
	protected void initRefreshables()
    {
        if (refreshables != null) {
			refreshables.clear();
            if (ConfigUtil.flag != 0) {
                refreshables = new LinkedList<Displayable>();
            }
        } else {
			refreshables = new LinkedList<Displayable>();
		}

        refreshables.addAll(pageList);
		refreshables.add(dateRange);
		refreshables.add(statsPage);
        refreshables.add(tablePage);
        refreshables.add(listPage);
        refreshables.add(reportPage);
        refreshables.add(summaryPage);
        refreshables.add(settingsPage);
        refreshables.add(ShadowDataFileManager.getInstance());
        refreshables.add(historyPanel);
    }

	/**
	 * Adds a component only once, so the re-enable loops in updateToolStates and updateTitle see
	 * each component a single time.
	 */
	protected void addDisabledComponent(Component c){
		if (!disabledComponents.contains(c)){
			disabledComponents.add(c);
		}
	}

	/**
	 * Returns the live list, so callers' changes affect what updateToolStates re-enables.
	 */
	public static ArrayList<Component> getDisabledComponents() {
		return disabledComponents;
	}

	public static boolean isDirty() {
		return dirty;
	}

	public static MenuHost getMenus() {
		return menuBuilder;
	}
	public static LookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	public static AppSettings  getDocument() {
		return document;
	}



	public static void setModernUi(boolean modernUi) {
		AppFrameBase.modernUi = modernUi;
	}

	public void setMenuEnabled(boolean enabled) {
		menuBuilder.backItem.setEnabled(enabled);
		menuBuilder.forwardItem.setEnabled(enabled);
	}

	// Decodes a literal with the repeating five-value XOR key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 73;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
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
				"", "", "", "", "", "", "", "", ""
		};
		// Each entry is passed through decode once at class load, so strings holds the text the
		// rest of the class indexes.
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}

        fileChooser = null;
		macAssociation = null;
		try {
            if (ClipboardUtil.isWindowsOs()) {
				macAssociation = new MacFileAssociation();
				macAssociation.addFileOpenListener(new MacFileOpenListener());
            }
        } catch (Exception e) {}

        modernUi = false;
        currentView = null;
        mainPanel = null;
        splitPane = null;
        statusLabel = null;
        pageList = null;
        treePage = null;
        logPage = null;
        historyPanel = null;
        tablePage = null;
        listPage = null;
        reportPage = null;
        settingsPage = null;
        previewPane = null;
        detailPage = null;
        summaryPage = null;
        statsPage = null;
        propertiesPage = null;
        // Created here rather than in the constructor because createActionButtons uses it during
        // the constructor's content-pane setup.
        buttonBox = Box.createVerticalBox();
        buttonScrollPane = null;
        instance = null;
        document = null;
        filePath = null;
        originalPath = null;
        pendingPath = null;
        options = null;
        cache = null;
        // A java.util.Timer created this way runs on a non-daemon thread; the constructor and
        // openFile schedule their delayed open prompts on it.
        timer = new Timer();
        busyCount = 0;
        dirty = false;
        selection = new SelectionItem();
        handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        // The shared collections are created at class load so static helpers such as
        // updateToolStates and addListener can use them before any frame exists.
        disabledComponents = new ArrayList<Component>();
        listeners = new Vector<NavigationListener>();
        ready = true;
        readOnly = false;
        searchText = "";
        font = null;
        initialized = false;
        logger = null;
        openedFiles = new ArrayList<DataRow>();
    }
}
