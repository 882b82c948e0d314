/*
 * Builds the frame's menu bar and tool buttons and dispatches their commands. createMenuBar must
 * run first: it stores the frame and fills the item and button fields that the other methods use.
 * Most items are backed by a Command carrying one id constant, and run switches on that id against
 * the view shown now. A button built on an item's action shares that action, so both fire the same
 * command. The view radio items share one RibbonCommandAction and are found by view id in
 * viewItems.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import com.brabeza.ResultRow;
import com.brabeza.SaveException;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.OpenAction;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonGallery;
import com.brabeza.spv.RibbonMenu;
import com.brabeza.spv.RibbonTab;

/**
 * The classic menu bar (under the ribbon it is kept, 0x0, for its items) and the tool buttons beside it.
 * An item and its button share one action; AppFrameBase enables them for the view shown.
 */
public class MenuHost {
	/**
	 * Command ids passed to run. EXPORT_MARKED and EXPORT_TEXT must stay adjacent, because their
	 * offset from EXPORT_MARKED is the export format. ZOOM_OUT is compared inside ZOOM_IN's case,
	 * and every id not matched falls to the history step.
	 */
	static final int SAVE_AS = 0, EXPORT = 1, PRINT = 2, REFRESH = 3, OPTIONS = 4, MODE = 5, COPY = 6, SELECT_ALL = 7,
			EXPORT_MARKED = 8, EXPORT_TEXT = 9, ZOOM_IN = 10, ZOOM_OUT = 11, DETAILS = 12, LIST = 13, CLOSE = 14,
			SEARCH = 15, SYNC = 16, BACK = 17, FORWARD = 18;
	/**
	 * View ids that get a radio item each, in menu order; setActiveView ignores ids not listed
	 * here.
	 */
	static final int[] VIEWS = { 0, 12, 13, 1, 2, 3, 9, 4, 10, 11 };

	public JMenuItem openItem, saveAsItem, exportItem, printItem, optionsItem;
	public JCheckBoxMenuItem modeItem; // option mode: a click or Enter follows a cell's link
	public JToggleButton modeButton;
	/**
	 * The mode toggle's state; run flips it and refreshEditMenu copies it to both the item and the
	 * button.
	 */
	public boolean optionSelected;
	public JMenuItem tabItem; // copy and select all
	public JButton tabButton;
	public JMenu selectAllItem; // export of the view, one item a format
	public JMenuItem searchTextItem; // zoom
	public JButton searchTextButton, intervalButton;
	public JMenuItem detailsItem, extraItem, closeDetailsItem; // bottom pane: details, list, close
	public JButton detailsButton;
	public JToggleButton detailsToggle;
	public JTextField searchField = new JTextField(10);
	public JButton searchButton;
	public JRadioButtonMenuItem firstViewItem, secondViewItem; // selection per page, or kept in step
	public JMenuItem backItem, forwardItem;
	public JMenuItem headerMenuItem, topMenuItem, middleMenuItem, bottomMenuItem, secondaryMenuItem, closeMenuItem;
	/**
	 * View id to its radio item, filled by createMenuBar.
	 */
	final HashMap<Integer, JRadioButtonMenuItem> viewItems = new HashMap<Integer, JRadioButtonMenuItem>();
	/**
	 * Set by createMenuBar; run, printing and the refresh methods read it.
	 */
	AppFrameBase frame;
	JMenu recentMenu, viewMenu;

	/**
	 * An action that hands its fixed id and the event to run; one instance shared by an item and a
	 * button makes them one command.
	 */
	class Command extends AbstractAction {
		final int id;

		Command(int id) {
			this.id = id;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			run(id, e);
		}
	}

	public JMenuBar createMenuBar(AppFrameBase frame) {
		this.frame = frame;
		JMenuBar bar = new JMenuBar();

		JMenu file = new JMenu();
		openItem = file.add(new OpenAction(frame, null, null));
		saveAsItem = file.add(new Command(SAVE_AS));
		exportItem = file.add(new Command(EXPORT));
		printItem = file.add(new Command(PRINT));
		file.add(new Command(REFRESH));
		// The recent-files submenu, emptied and refilled by refreshFileMenu.
		recentMenu = new JMenu();
		file.add(recentMenu);
		optionsItem = file.add(new Command(OPTIONS));
		bar.add(file);

		JMenu edit = new JMenu();
		modeItem = new JCheckBoxMenuItem(new Command(MODE));
		// Both widgets toggle their own selection on a click; the MODE command then sets both from
		// optionSelected, so they agree.
		modeButton = new JToggleButton(modeItem.getAction());
		edit.add(modeItem);
		tabItem = edit.add(new Command(COPY));
		// A separate Command, so this button selects all while the COPY item copies.
		tabButton = new JButton(new Command(SELECT_ALL));
		selectAllItem = new JMenu();
		selectAllItem.add(new Command(EXPORT_MARKED));
		selectAllItem.add(new Command(EXPORT_TEXT));
		edit.add(selectAllItem);
		searchTextItem = edit.add(new Command(ZOOM_IN));
		searchTextButton = new JButton(searchTextItem.getAction());
		intervalButton = new JButton(new Command(ZOOM_OUT));
		bar.add(edit);

		viewMenu = new JMenu();
		ButtonGroup views = new ButtonGroup();
		// One action instance serves every view item.
		RibbonCommandAction viewAction = new RibbonCommandAction(this);
		for (int id : VIEWS) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(viewAction);
			// The ButtonGroup keeps at most one view item selected.
			views.add(item);
			viewMenu.add(item);
			viewItems.put(id, item);
		}
		viewMenu.addSeparator();
		// The two sync items share one SYNC action. The stored setting picks which starts
		// selected, secondViewItem when selection sync is enabled, and SYNC writes back whether
		// secondViewItem is selected.
		ButtonGroup sync = new ButtonGroup();
		firstViewItem = new JRadioButtonMenuItem(new Command(SYNC));
		secondViewItem = new JRadioButtonMenuItem(firstViewItem.getAction());
		sync.add(firstViewItem);
		sync.add(secondViewItem);
		(Settings.getSyncSelection().isEnabled() ? secondViewItem : firstViewItem).setSelected(true);
		viewMenu.add(firstViewItem);
		viewMenu.add(secondViewItem);
		viewMenu.addSeparator();
		detailsItem = viewMenu.add(new Command(DETAILS));
		// Each button here reuses its item's action, so they enable and disable together.
		detailsButton = new JButton(detailsItem.getAction());
		extraItem = viewMenu.add(new Command(LIST));
		detailsToggle = new JToggleButton(extraItem.getAction());
		closeDetailsItem = viewMenu.add(new Command(CLOSE));
		bar.add(viewMenu);

		JMenu go = new JMenu();
		backItem = go.add(new Command(BACK));
		forwardItem = go.add(new Command(FORWARD));
		bar.add(go);

		JMenu help = new JMenu();
		headerMenuItem = help.add(new LocalizedTextAction(this));
		secondaryMenuItem = help.add(new ReportAction(this));
		bar.add(help);

		searchButton = new JButton(new Command(SEARCH));
		// The tool buttons and the search field are added straight onto the menu bar, after the
		// menus.
		bar.add(modeButton);
		bar.add(tabButton);
		bar.add(searchTextButton);
		bar.add(intervalButton);
		bar.add(detailsButton);
		bar.add(detailsToggle);
		bar.add(searchField);
		bar.add(searchButton);
		return bar;
	}

	/**
	 * rows is the current view as a RecordNavigator, or null when it is not one; DETAILS and LIST
	 * then do nothing.
	 */
	void run(int id, ActionEvent e) {
		RibbonComponent view = AppFrameBase.currentView.getView();
		RecordNavigator rows = view instanceof RecordNavigator ? (RecordNavigator) view : null;
		switch (id) {
			case SAVE_AS:
				ClipboardUtil.saveFileAs();
				break;
			case EXPORT:
				// The chooser opens at the stored last path; an export failure is reported, not
				// thrown.
				JFileChooser chooser = new JFileChooser(Settings.getLastPath().getValue());
				if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
					try {
						AppFrameBase.getDocument().export(chooser.getSelectedFile().getPath());
					} catch (SaveException ex) {
						LogUtil.reportError(30, ex.getMessage());
					}
				}
				break;
			case PRINT:
				frame.printView();
				break;
			case REFRESH:
				frame.refreshLater();
				break;
			case OPTIONS:
				OptionsDialog.open(frame);
				break;
			case MODE:
				optionSelected = !optionSelected;
				refreshEditMenu();
				break;
			// The casts in this and the next cases are unchecked, so the view shown must be a
			// RibbonTab, RibbonGallery or RibbonMenu, as each case needs.
			case COPY:
				((RibbonTab) view).copySelection();
				break;
			case SELECT_ALL:
				((RibbonTab) view).selectAll();
				break;
			// The format is the id's offset: EXPORT_MARKED gives 0, EXPORT_TEXT gives 9 - 8 = 1.
			case EXPORT_MARKED:
			case EXPORT_TEXT:
				((RibbonGallery) view).export(id - EXPORT_MARKED);
				break;
			// zoomBy gets true for ZOOM_OUT and false for ZOOM_IN.
			case ZOOM_IN:
			case ZOOM_OUT:
				((RibbonMenu) view).zoomBy(id == ZOOM_OUT);
				break;
			case DETAILS:
				// View 5 receives the navigator and its current index, wrapped in a
				// DeferredAction.
				if (rows != null) AppFrameBase.showView(5, new DeferredAction(rows, rows.getCurrentIndex()));
				break;
			case LIST:
				if (rows != null) AppFrameBase.showView(2, rows.getCurrent());
				break;
			case CLOSE:
				AppFrameBase.closeBottom();
				break;
			case SEARCH:
				// Nothing happens if the document rejects the text. Otherwise the selection is
				// searched from 0 with the date order parsed from the stored format, and view 7
				// opens only when something was found.
				if (!AppFrameBase.getDocument().isSearchable(searchField.getText())) break;
				Vector<ResultRow> found = AppFrameBase.getSelection().search(searchField.getText(), 0,
						DateFormats.parseOrder(Settings.getFormat().getValue()), AppFrameBase.getDocument());
				if (found.size() > 0) AppFrameBase.showView(7, new ViewState(found, 0, -1));
				break;
			case SYNC:
				Settings.getSyncSelection().setValue(secondViewItem.isSelected());
				break;
			// Every id not matched above lands here: BACK steps history by -1, any other by +1.
			default:
				frame.scheduleHistoryStep(id == BACK ? -1 : 1);
		}
	}

	public void setViewMenuEnabled(boolean enabled) {
		viewMenu.setEnabled(enabled);
	}

	/**
	 * Selecting through the ButtonGroup clears the previous view item; an unknown id changes
	 * nothing.
	 */
	public void setActiveView(int viewId) {
		JRadioButtonMenuItem item = viewItems.get(viewId);
		if (item != null) item.setSelected(true);
	}

	public void showDefaultRibbon() {
		// Acts only when the frame is in ribbon mode.
		if (AppFrameBase.isRibbon()) JFrameRibbonTest.ribbon.showDefaultTab();
	}

	// the ribbon has no tab of its own for the statistics view
	public void showStatsRibbon() {
		showDefaultRibbon();
	}

	public void refreshFileMenu() {
		// The frame rebuilds its item list first; the recent submenu is then refilled from it,
		// skipping null slots.
		frame.updateMenuItems();
		recentMenu.removeAll();
		for (JMenuItem item : frame.menuItems) {
			if (item != null) recentMenu.add(item);
		}
	}

	public void refreshEditMenu() {
		modeItem.setSelected(optionSelected);
		modeButton.setSelected(optionSelected);
	}

	// compact: without the button bar beside the view
	public void setCompact(boolean compact) {
		AppFrameBase.buttonScrollPane.setVisible(!compact);
		// Revalidating the parent lets the layout take back or give out the pane's space.
		AppFrameBase.buttonScrollPane.getParent().validate();
	}

	// the bottom pane's commands, for a page's context menu
	public JMenu getViewMenu() {
		// A new menu on the same actions, so its items run the same commands and follow their
		// enabled state.
		JMenu menu = new JMenu();
		menu.add(detailsItem.getAction());
		menu.add(extraItem.getAction());
		menu.add(closeDetailsItem.getAction());
		return menu;
	}

	/**
	 * These three run DETAILS, LIST and CLOSE through the same dispatch as the menu items.
	 */
	public void handleSecondaryAction(ActionEvent e) {
		run(DETAILS, e);
	}

	public void handleToolAction(ActionEvent e) {
		run(LIST, e);
	}

	public void handleTaskAction(ActionEvent e) {
		run(CLOSE, e);
	}
}
