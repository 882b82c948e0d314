/*
 * Builds and starts the main application window, a frame whose content pane holds a ribbon bar,
 * using a table of 32 strings decoded once at class load for font names, the title, UIManager keys
 * and command-line matching. main sets up look-and-feel and settings, runs status checks through
 * ClipboardUtil, reads arguments on non-Windows systems into a file path, writes color, border and
 * size defaults into UIManager, and then constructs the frame. The constructor picks a base font,
 * installs a RibbonRootPane, builds the components and registers the ribbon's controls in the
 * shared component list. It then restores the window bounds and either loads a file in the
 * background or schedules an open-file prompt. The static helpers share instance2, font2, ribbon
 * and trackedComponents; the ribbon-based ones expect the constructor to have created ribbon
 * first.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LicenseCheck;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonGallery;
import com.brabeza.spv.RibbonMenu;
import com.brabeza.spv.RibbonSeparator;
import com.brabeza.spv.RibbonTab;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.brabeza.Preloader;

/**
 * Main frame type; all ribbon access below goes through the static ribbon field, so every instance
 * works on the ribbon created by the most recent initComponents call.
 */
public class JFrameRibbonTest extends AppFrameBase {

	/**
	 * Filled exactly once by the static initializer below, in slot order 0 to 31; other code reads
	 * fixed indices, for example 25, 28 and 26 as font names, 30 as the title and several others
	 * as UIManager keys.
	 */
	static private final String[] strings3;
    static {
        // Decodes the string table
        String[] strings3temp = new String[32];
        String encoded = "";
        // Starting at -1 sends the first pass to the default case, which fills slot 0; after that,
        // case k fills slot k+1 and sets step to k+1.
        int step = -1;
        decode: for(;;) {
            // The step is captured before the pass so the switch below files the result by the
            // step that produced it, not the one set for the next pass.
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // The inner loop alternates between an end check and transforming one character; a
            // one-character string starts with the transform, any other length starts with the end
            // check, so an empty string is emitted without touching any character.
            boolean checkEnd = length != 1;

            for(;;) {
                if(!checkEnd) {
                    int at = pos;
                    for(;;) {
                        char current = chars[at];
                        int key;
                        // The key cycles through five values by position, so positions 0, 5, 10
                        // and so on share one key and position 7 uses the case-2 key.
                        switch (pos % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 26;
                                break;
                            case 2:
                                key = 31;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 38;
                                break;
                        }
                        // XOR with the same key sequence is its own inverse, so this step both
                        // produces and undoes the transformation.
                        chars[at] = (char) (current ^ key);
                        pos++;
                        // For any non-empty input this leaves after exactly one character,
                        // returning to the end check before the next one.
                        if (length != 0)
                            break;
                        at = length;
                    }
                    checkEnd = true;
                    continue;
                }
                // Once every character has been transformed, the string is finished and the switch
                // decides which slot receives it.
                if(length <= pos) {
                    // Interning makes equal decoded strings share one instance in the JVM string
                    // pool.
                    String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            strings3temp[1] = value;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            strings3temp[2] = value;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            strings3temp[3] = value;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            strings3temp[4] = value;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            strings3temp[5] = value;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            strings3temp[6] = value;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            strings3temp[7] = value;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            strings3temp[8] = value;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            strings3temp[9] = value;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            strings3temp[10] = value;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            strings3temp[11] = value;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            strings3temp[12] = value;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            strings3temp[13] = value;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            strings3temp[14] = value;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            strings3temp[15] = value;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            strings3temp[16] = value;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            strings3temp[17] = value;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            strings3temp[18] = value;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            strings3temp[19] = value;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            strings3temp[20] = value;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            strings3temp[21] = value;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            strings3temp[22] = value;
                            encoded = "";
                            step = 22;
                            continue decode;
                        case 22:
                            strings3temp[23] = value;
                            encoded = "";
                            step = 23;
                            continue decode;
                        case 23:
                            strings3temp[24] = value;
                            encoded = "";
                            step = 24;
                            continue decode;
                        case 24:
                            strings3temp[25] = value;
                            encoded = "";
                            step = 25;
                            continue decode;
                        case 25:
                            strings3temp[26] = value;
                            encoded = "";
                            step = 26;
                            continue decode;
                        case 26:
                            strings3temp[27] = value;
                            encoded = "";
                            step = 27;
                            continue decode;
                        case 27:
                            strings3temp[28] = value;
                            encoded = "";
                            step = 28;
                            continue decode;
                        case 28:
                            strings3temp[29] = value;
                            encoded = "";
                            step = 29;
                            continue decode;
                        case 29:
                            strings3temp[30] = value;
                            encoded = "";
                            step = 30;
                            continue decode;
                        // The last case fills slot 31 and leaves the loop, so the loop runs 32
                        // passes in total, one per slot.
                        case 30:
                            strings3temp[31] = value;
                            break decode;
                        default:
                            strings3temp[0] = value;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                checkEnd = false;
            }
	    }
        // The final field is assigned only after the temporary array is complete, so the array is
        // fully filled before any other code can read strings3.
        strings3 = strings3temp;
        // These statics start null and false before any frame exists; the constructor later sets
        // instance2 and font2.
        instance2 = null;
        font2 = null;
        flagged = false;
    }

    /**
     * Adds groups of ribbon controls to the shared tracked list based on the type and view id of
     * rootComponent; each instanceof test adds its group only when the root is not of that type.
     * For example, a RibbonTab root skips the tab pair but still gets the gallery, menu and view
     * groups. ArrayList keeps duplicates, so a control already added by the constructor is added
     * again.
     */
    public static void collectTrackedItems(RibbonComponent rootComponent) {

		// View ids 7 and 9 also track the two controls that setItemsEnabled switches.
		if(7 == rootComponent.getViewId() ||
				9 == rootComponent.getViewId() ) {
			trackedComponents.add(ribbon.isActive);
			trackedComponents.add(ribbon.homeGroup.groupButton);
		}

		if(!(rootComponent instanceof RibbonTab)) {
			trackedComponents.add(((RibbonCommands) ribbon.commands).tabButton);
			trackedComponents.add(((RibbonCommands) ribbon.commands).tabToggle);
		}

		if(!(rootComponent instanceof RibbonGallery)) {
			trackedComponents.add(ribbon.homeGroup.galleryButton);
			trackedComponents.add(ribbon.homeGroup.galleryToggle);
			trackedComponents.add(ribbon.homeGroup.galleryOption);
		}

		// Any exception in this section is swallowed, such as a failed cast or a null name from
		// getColumnLookup, and the separator section below still runs.
		try {
			if (!(rootComponent instanceof RibbonMenu)) {
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuButton);
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuToggle);
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuOption);
			}

			// The menu controls are added here when the root is a RibbonMenu, or ConfigUtil.flag
			// is nonzero, and the lookup name equals the localized strings3[29]; a non-menu root
			// with a nonzero flag therefore gets them twice.
			if ((rootComponent instanceof RibbonMenu || ConfigUtil.flag != 0)
					&& rootComponent.getColumnLookup().getName().equals(ConfigUtil.getLocalizedString(strings3[29]))) {
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuButton);
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuToggle);
				trackedComponents.add(((RibbonCommands) ribbon.commands).menuOption);
			}
		} catch (Exception e) {}

		if(!(rootComponent instanceof RibbonSeparator)) {
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewButton);
            trackedComponents.add(((RibbonCommands) ribbon.commands).viewToggle);
            trackedComponents.add(((RibbonCommands) ribbon.commands).viewOption);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewSelector);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewPicker);
        	trackedComponents.add(((RibbonCommands) ribbon.commands).viewSwitch);
        	trackedComponents.add(((RibbonCommands) ribbon.commands).viewControl);
        	trackedComponents.add(((RibbonCommands) ribbon.commands).viewCommand);
            trackedComponents.add(((RibbonCommands) ribbon.commands).viewAction);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewChoice);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewSetting);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewFilter);
			trackedComponents.add(((RibbonCommands) ribbon.commands).viewMode);
		}
		
	}
	
	/**
	 * Mirrors navigation availability from LicenseCheck: jButton7 follows canGoBack and
	 * isNewRecord follows canGoForward.
	 */
	public static void updateEnabledState() {
		ribbon.jButton7.setEnabled(LicenseCheck.canGoBack());
		ribbon.isNewRecord.setEnabled(LicenseCheck.canGoForward());
	}

	/**
	 * Switches the same two controls that collectTrackedItems tracks for view ids 7 and 9.
	 */
	public void setItemsEnabled(boolean enabled) {
		ribbon.isActive.setEnabled(enabled);
		ribbon.homeGroup.groupButton.setEnabled(enabled);
	}
				
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * Set at the very start of the constructor, so code run during construction, such as
	 * Preloader.load, can already reach the frame.
	 */
	public static JFrameRibbonTest instance2;
	/**
	 * Base font chosen by the constructor; while it is null, applyFont and applyFontSize change
	 * nothing.
	 */
	public static Font font2;

	static boolean flagged;

	public JFrameRibbonTest() {
	    // A snapshot of ConfigUtil.flag taken once; this constructor keeps using the snapshot even
	    // if the shared value changes, and writes back only at its end.
	    int flag = ConfigUtil.flag;
		instance2 = this;
		
       	Preloader.load();
		
		// Pick the base font size for the platform
		int fontSize;
		// Size 10 is used on Windows, or when the system flag is 1, but only with a zero flag;
		// otherwise 12. A localized strings3[24] that differs from strings3[27] overrides either
		// value with 11, so Windows with that difference gets 11.
		if(ClipboardUtil.isWindowsOs() && flag == 0 ||
			ClipboardUtil.getSystemFlag() == 1 && flag == 0)
				fontSize = 10;
		else
			fontSize = 12;
		if(!ConfigUtil.getLocalizedString(strings3[24]).equals(strings3[27])) {
			fontSize = 11;
		}
		// Tries three font names in turn, strings3[25], then [28], then [26], all at the chosen
		// size; the next name is tried only if creating the previous font throws.
		try {
	 		font2 = new Font(strings3[25], Font.PLAIN, fontSize);
	 	} catch (Exception e) {
	 		try {
		        font2 = new Font(strings3[28], Font.PLAIN, fontSize);
		 	} catch (Exception e2) {
                 font2 = new Font(strings3[26], Font.PLAIN, fontSize);
		 	}
		}

		// The root pane must be replaced before initComponents, because setRootPane brings its own
		// content pane and would otherwise discard the contentPanel installed there.
		setRootPane(new RibbonRootPane(this));

		initComponents();
		
		ribbon.addToToolbar(mainPanel);
		rebuildButtons(false); // again, now that the ribbon's buttons exist
		
		// These four controls go into the base class's disabled list; trackedComponents is the
		// same list object, so the additions below land in that list too.
		addDisabledComponent(ribbon.isActive);
		addDisabledComponent(ribbon.homeGroup.groupButton);
		addDisabledComponent(ribbon.jButton7);
		addDisabledComponent(ribbon.isNewRecord);

		trackedComponents.add(ribbon.homeGroup.galleryButton);
		trackedComponents.add(ribbon.homeGroup.galleryToggle);
		trackedComponents.add(ribbon.homeGroup.galleryOption);
		trackedComponents.add(((RibbonCommands) ribbon.commands).tabButton);
	    trackedComponents.add(((RibbonCommands) ribbon.commands).tabToggle);
	    trackedComponents.add(((RibbonCommands) ribbon.commands).menuButton);
	    trackedComponents.add(((RibbonCommands) ribbon.commands).menuToggle);
	    trackedComponents.add(((RibbonCommands) ribbon.commands).menuOption);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewButton);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewToggle);
		trackedComponents.add(((RibbonCommands) ribbon.commands).tabButton);
		trackedComponents.add(((RibbonCommands) ribbon.commands).tabToggle);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraButton);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraToggle);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraOption);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraSelector);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewOption);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewSelector);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewPicker);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewSwitch);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewControl);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewCommand);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewAction);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewChoice);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewSetting);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewFilter);
		trackedComponents.add(((RibbonCommands) ribbon.commands).viewMode);

		trackedComponents.add(((RibbonCommands) ribbon.commands).extraPicker);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraSwitch);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraControl);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraCommand);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraAction);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraChoice);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraSetting);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraPicker);
		trackedComponents.add(((RibbonCommands) ribbon.commands).extraFilter);

		// Stops the frame from being resized smaller than 525 by 50 pixels.
		this.setMinimumSize(new Dimension(525, 50));
		
		new ThemeApplier(this).apply(ribbon.getTabsPanel());
		
		// Track window resizing
		if(!ClipboardUtil.isWindowsOs()) {
			new FrameWatcher(this);

			getSize();
			ComponentAdapter core1 = new ResizeListener(this);
			addComponentListener(core1);
			core1.componentResized(null);
		}
		
		// On Windows the contents of jPanel12 are removed before the frame is packed.
		if(ClipboardUtil.isWindowsOs()) {
	      	ribbon.jPanel12.removeAll();
		}
		
		// pack sizes the frame to its preferred layout first, so restoreWindowBounds can then
		// replace that size with the saved bounds.
		this.pack();
		restoreWindowBounds();
		
		// A handled startup file ends construction early: the frame is marked loaded and ready and
		// shown, and file resolution and the open prompt are skipped.
		if(checkStartupFile()) {
			loaded = true;
			this.ready = true;
			this.setVisible(true);
			return;
		}
		
		// On Windows, a set macAssociation supplies the file name and replaces any path from the
		// command line.
		if(ClipboardUtil.isWindowsOs() && null != macAssociation) {
			filePath = macAssociation.getFileName();
		}
		
		// A non-empty path is resolved and loaded in the background only if resolveFile returns
		// non-null, but loaded becomes true either way; a nonzero flag still clears the path and
		// schedules the prompt.
		if(filePath != null && filePath.length() > 0) {
			filePath = resolveFile(filePath);
			if(null != filePath) {
				loadFileInBackground();
			}
			loaded = true;
			if(flag != 0) {
				filePath = null;
				timer.schedule(new OpenFilePromptTask(this), 100);
			}
		}
		else {
			filePath = null;
			// With no path, an open-file prompt is scheduled to run 100 ms later on the shared
			// timer instead of running inside the constructor.
			timer.schedule(new OpenFilePromptTask(this), 100);
			
		}
		// ready is set before setVisible so that code triggered by showing the frame already sees
		// it as ready.
		this.ready = true;
		this.setVisible(true);
		// In debug mode the incremented snapshot is written back, so later readers of
		// ConfigUtil.flag see the new value.
		if(debugMode) { flag++; ConfigUtil.flag = flag; }
	}

	/**
	 * For a full maximize, when the frame's screen starts at 0,0 the maximized bounds exclude the
	 * screen insets; for example a 1920 by 1080 screen with a 40-pixel bottom inset gives 0, 0,
	 * 1920, 1040. On other screens null is passed, leaving the default bounds. The bounds are set
	 * before super.setExtendedState so that this maximize already uses them.
	 */
	@Override
	public void setExtendedState(final int state) {
		if ((state & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH) {
			Rectangle absBounds = getGraphicsConfiguration().getBounds();
			Rectangle bounds = null;
			if (absBounds.x == 0 && absBounds.y == 0) {
				Insets insets = getToolkit().getScreenInsets(getGraphicsConfiguration());
				bounds = new Rectangle(insets.left, insets.top,
						absBounds.width - insets.right - insets.left,
						absBounds.height - insets.bottom - insets.top);
			}
			super.setMaximizedBounds(bounds);
		}
		super.setExtendedState(state);
	}
    
	/**
	 * Creates the content panel, the shared ribbon and a split pane inside splitHolder, puts the
	 * ribbon in the panel's center, then sets the close action, the title from strings3[30] and a
	 * 12-point font from strings3[25], and packs. Each call replaces the static ribbon.
	 */
	private void initComponents() {
        contentPanel = new JPanel();
        ribbon = new RibbonBar();
        splitHolder = new JPanel();
        splitPane2 = new JSplitPane();

        // A non-opaque content panel does not paint its own background.
        contentPanel.setOpaque(false);
        setContentPane(contentPanel);
        contentPanel.setLayout(new BorderLayout());

        //---- ribbon ----

        ribbon.setBackground(new Color(102, 255, 102));
        contentPanel.add(ribbon, BorderLayout.CENTER);

        //======== splitHolder ========
        {
            splitHolder.setLayout(new BorderLayout());

            //======== splitPane2 ========
            {
                splitPane2.setBorder(null);
            }
            splitHolder.add(splitPane2, BorderLayout.CENTER);
        }
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle(strings3[30]);
        setFont(new Font(strings3[25], Font.PLAIN, 12));
        pack();
	}
	
	/**
	 * Order matters: look-and-feel, settings and the Initializer are set up first, and a failed
	 * status check exits with code 0 before any window is made.
	 */
	public static void main(String[] args) {
		int flag = ConfigUtil.flag;
		
		ClipboardUtil.initLookAndFeel();

		Settings.init();
		new Initializer();
		
		if(ClipboardUtil.getSystemFlag() == 0) {
			// The search text is read from the profile only when the system flag is 0.
			searchText = new ProfileReader().read();
		}
		
		if(!ClipboardUtil.checkStatus(false, 0, true)) {
			System.exit(0);
		}
		
		// Stored for the argument loop, where it lets the strings3[12] option run without
		// repeating the status check.
		modernUi = ClipboardUtil.checkStatus(false, 2, false);
		
		// Arguments are read only on non-Windows systems; each argument is logged, and a nonzero
		// flag stops the loop at the first one.
		if(!ClipboardUtil.isWindowsOs()) {
			StringBuffer argBuffer = new StringBuffer();
			int expectSearch = 0;
			String[] argList = args;
			int argCount = argList.length;

			for (int argIndex = 0; argIndex < argCount; ++argIndex) {
				String arg = argList[argIndex];
				if(flag != 0)
					break;
                if(null != arg) {
                    LogUtil.log(strings3[15] + arg + strings3[3]);

                    // An argument equal to strings3[9] makes the next one the search text, used
                    // only if no search text exists yet; for arguments [strings3[9], foo] with
                    // empty searchText, foo is taken and the flag resets.
                    if(expectSearch != 0x0) {
                        if(searchText.length() == 0) {
                            LogUtil.log(strings3[10]);
                            searchText = arg;
                        }
                        expectSearch = 0x0;
                    }
                    else if(!arg.startsWith("")) {
                        argBuffer.append(arg).append(" ");
                    }
                    else if(arg.equals(strings3[9])) {
                        expectSearch = 1;
                    }
                    else if(arg.equals(strings3[5])) {
                        initialized = true;
                    }
                    else if(arg.equals(strings3[12]) && (modernUi || ClipboardUtil.checkStatus(false, 0, true))) {
                        System.exit(runCommandLine(args));
                    }

                }
			}
			// Arguments collected in argBuffer are joined by single spaces and trimmed into
			// filePath for the constructor.
			if(flag == 0 || argCount == 0) {
				filePath = argBuffer.toString().trim();
			}
		}
		
		int platformMode = ClipboardUtil.getSystemFlag();
		// The first block runs when the platform mode is 0 and the second when it is nonzero or
		// the flag is set; with a zero flag exactly one runs, and both write the same values.
		if(platformMode == 0) {

            applySystemLookAndFeel();

            UIManager.put(strings3[0], new Color(235, 237, 240));
            UIManager.put(strings3[17], Color.white);
            UIManager.put(strings3[18], new Color(235, 237, 240));
            UIManager.put(strings3[19], new Color(223, 227, 232));
            UIManager.put(strings3[11], new Color(235, 237, 240));
            UIManager.put(strings3[23], new Color(235, 237, 240));
            UIManager.put(strings3[7], new Color(235, 237, 240));
            UIManager.put(strings3[22], Color.white);
            // This later put for strings3[17] replaces the white value set a few lines above, so
            // strings3[17] ends up with the light gray.
            UIManager.put(strings3[17], new Color(235, 237, 240));
            UIManager.put(strings3[1], new Color(235, 237, 240));
            UIManager.put(strings3[13], new Color(235, 237, 240));
            UIManager.put(strings3[21], new Color(235, 237, 240));
            LightBorderStyle lightBordeq = new LightBorderStyle( 0,
					new Color( 223, 227, 232 ),
					new Color( 223, 227, 232 ),
                    new Color( 177, 181, 186 ),
					new Color( 223, 227, 232 ));
			UIManager.put(strings3[2],lightBordeq);
            LightBorderStyle bordeq = new LightBorderStyle( 0,
					new Color( 223, 227, 232 ),
					new Color( 223, 227, 232 ),
                    new Color( 177, 181, 186 ),
					new Color( 223, 227, 232 ));
            UIManager.put(strings3[16], bordeq);
            UIManager.put(strings3[6], bordeq);

            UIManager.getDimension(strings3[4]);
            UIManager.put(strings3[20], new Dimension(17, 17));

		}
		if(platformMode != 0 || flag != 0) {

            applySystemLookAndFeel();

            UIManager.put(strings3[0], new Color(235, 237, 240));
            UIManager.put(strings3[17], Color.white);
            UIManager.put(strings3[18], new Color(235, 237, 240));
            UIManager.put(strings3[19], new Color(223, 227, 232));
            UIManager.put(strings3[11], new Color(235, 237, 240));
            UIManager.put(strings3[23], new Color(235, 237, 240));
            UIManager.put(strings3[7], new Color(235, 237, 240));
            UIManager.put(strings3[22], Color.white);
            UIManager.put(strings3[17], new Color(235, 237, 240));
            UIManager.put(strings3[1], new Color(235, 237, 240));
            UIManager.put(strings3[13], new Color(235, 237, 240));
            UIManager.put(strings3[21], new Color(235, 237, 240));
            LightBorderStyle lightBordeq = new LightBorderStyle( 0,
                            new Color( 223, 227, 232 ),
                            new Color( 223, 227, 232 ),
                            new Color( 177, 181, 186 ),
                            new Color( 223, 227, 232 ));
            UIManager.put(strings3[2],lightBordeq);
            LightBorderStyle bordeq = new LightBorderStyle( 0,
                            new Color( 223, 227, 232 ),
                            new Color( 223, 227, 232 ),
                            new Color( 177, 181, 186 ),
                            new Color( 223, 227, 232 ));
            UIManager.put(strings3[16], bordeq);
            UIManager.put(strings3[6], bordeq);

            UIManager.getDimension(strings3[4]);
            UIManager.put(strings3[20], new Dimension(17, 17));

		}

        // System.setProperty rejects an empty key, so the property is set only when the key string
        // is non-empty.
        if (strings3[8].length() > 0) System.setProperty(strings3[8], strings3[14]);

		// The constructor builds and shows the frame itself, so main needs no further steps after
		// it.
		JFrameRibbonTest JFrameRibbonTest = new JFrameRibbonTest();
		JFrameRibbonTest.setDefaultCloseOperation(
                WindowConstants.EXIT_ON_CLOSE);
    }
	
	/**
	 * Applies the shared base font to the container and everything inside it; nothing changes
	 * while font2 is null.
	 */
	public static void applyFont(Container comp) {
		applyFontRecursive(comp, font2);
	}

	/**
	 * Reuses font2 when the size already matches; otherwise a plain font with the same face name
	 * is made, so font2 at 12 with size 14 gives a new 14-point font.
	 */
	public static void applyFontSize(final Container component, final int size) {
	    if(font2 == null)
	        return;

		final Font font2x = font2.getSize() == size ? font2 : new Font(font2.getFontName(), Font.PLAIN, size);
		applyFontRecursive(component, font2x);
	}

	/**
	 * Sets the font on comp, then walks its children depth-first. With a zero flag, every
	 * Container child is recursed and continue skips the remaining checks. Because JComponent
	 * extends Container, Swing children take that first branch. With a nonzero flag, the loop
	 * stops after the first child.
	 */
	public static void applyFontRecursive(Container comp, Font font) {
	    int flag = ConfigUtil.flag;
	    if(font == null)
			return;
		comp.setFont(font);
		Component[] comps = comp.getComponents();
		for(int x = 0; x < comps.length; x++) {
			if(comps[x] instanceof Container) {
				Container c = (Container)comps[x];
				c.setFont(font);
				applyFontRecursive(c, font);
				if(flag == 0)
					continue;
			}
			if(comps[x] instanceof JRootPane) {
				Container c = (Container)comps[x];
				c.setFont(font);
				applyFontRecursive(c, font);
				if(flag == 0)
					continue;
			}
			if(comps[x] instanceof JButton || comps[x] instanceof JLabel
					|| comps[x] instanceof JComboBox) {
				((JComponent)comps[x]).setFont(font);
			}
			if(flag != 0)
				break;
		}
	}
	
	public void setRibbonText(String text) {
		ribbon.setTitle(text);
	}
	
	public void attachComboBox(JComboBox comboBox) {
		// The current tab fills the given combo box; the result depends on which tab is current at
		// call time.
		ribbon.getCurrentTab().populateFilterBox(comboBox);
	}

	public void onAction(ActionEvent e) {
		// Action events are forwarded unchanged to statsAction.
		statsAction.actionPerformed(e);
	}

	// keeps the window's bounds in the settings before the program ends
	public static void prepareExit() {
		// Bounds are saved only for a frame that finished loading, so a frame still starting does
		// not overwrite the stored size and location.
		if (instance.isLoaded()) {
			instance.saveWindowSize();
			instance.saveWindowLocation();
		}
	}

	public void setCompactMode(boolean compact) {
		// Compact mode is delegated to menuBuilder.
		menuBuilder.setCompact(compact);
	}

    private JPanel contentPanel;
    /**
     * Shared by all static helpers; it holds the ribbon from the latest initComponents call and is
     * null before the first frame is built.
     */
    public static RibbonBar ribbon;
    /**
     * Refers to the list that disabledComponents held at class initialization, so adding through
     * either name changes that one list.
     */
    static final ArrayList<Component> trackedComponents = disabledComponents;
    private JPanel splitHolder;
    /**
     * Created and given a null border in initComponents, where it is placed inside splitHolder.
     */
    private JSplitPane splitPane2;
}
