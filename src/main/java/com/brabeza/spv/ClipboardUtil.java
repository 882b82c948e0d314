/*
 * Static helpers for a Swing desktop application: building paths to resource, data, help and
 * settings files, choosing fonts and the look and feel by locale, probing whether files can be
 * read, a save dialog, opening a target by platform, and checking a settings file through
 * LicenseFile. A 95-entry string table, filled once at class initialization, supplies the property
 * keys, file names, font families and UIManager keys these helpers use. Many methods copy
 * ConfigUtil.flag into a local mode and branch on it. Static state (font, fontScale,
 * supportedLocales, excludedIds, flag, verbose) is written by initLookAndFeel, applyFonts, load
 * and setVerbose and read by the getters, so those writers must run before the matching reads give
 * meaningful results.
 */
package com.brabeza.spv;

import com.brabeza.ui.BaseOptions;
import com.brabeza.ui.BrowserLauncher;
import com.brabeza.ui.LinkOpener;
import com.brabeza.ui.MethodInvoker;
import com.brabeza.ui.PlatformDetector;
import com.brabeza.ui.Settings;
import com.brabeza.ui.ValidationRule;
import com.brabeza.AppSettings;
import com.brabeza.SaveException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Apart from load, which DocumentLoader requires, every member is static, so an instance only
 * carries settings into the shared static fields.
 */
public class ClipboardUtil implements DocumentLoader {

    public static final Color defaultBackground = Color.lightGray;
    public static final Color accentColor = Color.blue;
    /**
     * Stays null until applyFonts runs, so getFont returns null before then.
     */
    private static Font font = null;
    /**
     * Starts at 1.0 and is raised to 1.2 by initLookAndFeel when the system flag is set, or in
     * non-zero mode after a look-and-feel failure.
     */
    private static float fontScale = 1.0f;
    /**
     * Final and set once in the static block, ending with ConfigUtil.systemProp so buildLocalePath
     * can append the help folder name directly after it.
     */
    private static final String appDataPath;
    /**
     * Filled by initLookAndFeel and read by isSupportedLocale; each call of initLookAndFeel
     * appends the six locales again, which does not change the result of contains.
     */
    private static Vector<Locale> supportedLocales;
    /**
     * Replaced, not merged, by load; isNotExcluded looks ids up here.
     */
    private static ArrayList<Integer> excludedIds;
    private static boolean flag;
    private static boolean verbose;
    /**
     * Indexed by fixed positions throughout the class, so the order of entries must not change
     * without updating every strings[n] reference.
     */
    private static final String[] strings;

    // Fills the string table from the XOR-encoded literals.
    static {
        // Sized to exactly 95 slots; the switch below fills indices 0 through 94, and a write past
        // index 94 would throw ArrayIndexOutOfBoundsException during class initialization and make
        // the class unusable.
        String[] ds = new String[95];
        int index = 0;
        StringBuilder sb = new StringBuilder();
        String[] target = ds;
        while (true) {
            // Each pass runs both decoding stages over the builder's current contents before the
            // switch decides where the result goes.
            String decoded = decodeString(toXorChars(sb.toString()));
            // Every case from 0 to 93 stores the value at its own index, starts a fresh builder
            // and advances index, so the loop makes one pass per slot.
            switch (index) {
                case 0:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 1:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 2:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 3:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 4:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 5:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 6:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 7:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 8:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 9:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 10:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 11:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 12:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 13:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 14:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 15:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 16:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 17:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 18:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 19:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 20:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 21:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 22:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 23:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 24:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 25:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 26:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 27:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 28:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 29:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 30:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 31:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 32:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 33:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 34:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 35:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 36:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 37:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 38:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 39:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 40:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 41:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 42:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 43:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 44:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 45:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 46:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 47:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 48:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 49:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 50:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 51:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 52:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 53:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 54:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 55:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 56:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 57:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 58:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 59:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 60:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 61:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 62:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 63:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 64:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 65:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 66:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 67:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 68:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 69:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 70:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 71:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 72:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 73:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 74:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 75:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 76:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 77:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 78:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 79:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 80:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 81:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 82:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 83:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 84:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 85:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 86:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 87:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 88:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 89:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 90:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 91:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 92:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                case 93:
                    target[index] = decoded;
                    sb = new StringBuilder();
                    target = ds;
                    index++;
                    continue;
                // The last slot publishes the filled array to the final field; the break here
                // leaves only the switch, and the break after it leaves the while loop.
                case 94:
                default:
                    target[index] = decoded;
                    strings = ds;
                    break;
            }
            break;
        }
        // Decodes whatever the builder holds after the loop and appends the separator, giving the
        // folder fragment that buildLocalePath inserts.
        appDataPath = decodeString(toXorChars(sb.toString())) + ConfigUtil.systemProp;
        // These collections start empty and are populated later by initLookAndFeel and load.
        supportedLocales = new Vector<Locale>();
        excludedIds = new ArrayList<Integer>();
        flag = false;
        verbose = false;
    }

    public static float getFontScale() {
        return fontScale;
    }

    protected static void setFontScale(float fontScale) {
        ClipboardUtil.fontScale = fontScale;
    }

    /**
     * Multiplies by the current scale, e.g. 10 at scale 1.2 gives 12.0.
     */
    public static float scaleByFontScale(float value) {
        return value * fontScale;
    }

    /**
     * Returns the text before the last ConfigUtil.systemProp, adding the separator back when
     * withSeparator is true; with no separator lastIndexOf gives -1, substring(0, -1) throws, and
     * the catch returns "", as it also does for a null path.
     */
    public static String parentPath(String filePath, boolean withSeparator) {
        try {
            int lastSlashPos = filePath.lastIndexOf(ConfigUtil.systemProp);
            return filePath.substring(0, lastSlashPos) + (withSeparator ? ConfigUtil.systemProp : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the path has no separator.
     */
    public static String baseName(String filePath) {
        int mode = ConfigUtil.flag;
        int lastSlashPos = filePath.lastIndexOf(ConfigUtil.systemProp);
        if (lastSlashPos > -1) {
            // Skips the full separator length, so multi-character separators are handled as well
            // as single ones.
            String s = filePath.substring(lastSlashPos + ConfigUtil.systemProp.length(), filePath.length());
            while (s.length() > 0 && s.endsWith("")) {
                s = s.substring(0, s.length() - 1);
                if (mode == 0) continue;
                return s;
            }
            return s;
        }
        return "";
    }

    /**
     * Using the caption as the action command lets one listener serve several buttons and tell
     * them apart through getActionCommand.
     */
    public static JButton createButton(String caption, ActionListener listener) {
        JButton button = new JButton(caption);
        button.setActionCommand(caption);
        button.addActionListener(listener);
        return button;
    }

    public static Component horizontalSpacer() {
        // A fixed 5-pixel gap that, unlike verticalSpacer, ignores fontScale.
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalSpacer() {
        // Scales 10 pixels by fontScale and truncates, e.g. scale 1.2 gives 12 and scale 1.25
        // gives 12.5, cast to 12.
        return verticalStrut((int) scaleByFontScale(10.0f));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * All directory helpers build on AppFrameBase.getSearchText, so they change together if that
     * base changes.
     */
    public static String getResourcesDir() {
        return AppFrameBase.getSearchText() + strings[82];
    }

    public static String getImagesDir() {
        return AppFrameBase.getSearchText() + strings[56];
    }

    public static String getDocsDir() {
        // The docs folder is nested inside the resources folder rather than under the shared base.
        return getResourcesDir() + strings[57];
    }

    public static String getDataDir() {
        return AppFrameBase.getSearchText() + strings[53];
    }

    /**
     * Builds a help folder path from a system property, appDataPath and a folder name chosen by
     * the default locale, defaulting to strings[89] when no locale group matches.
     */
    public static String buildLocalePath() {
        int mode = ConfigUtil.flag;
        // An unset property yields "", so the path then starts directly with appDataPath after the
        // separator.
        String cd = System.getProperties().getProperty(strings[93], "");
        String lf = strings[89];
        Locale locale = Locale.getDefault();
        // With mode 0 the first matching locale group ends the block; with any other mode all
        // groups are tested and the last match sets lf.
        helpFolder:
        {
            if (locale.equals(Locales.PRIMARY_HELP_LOCALE) || locale.equals(Locales.PRIMARY_HELP_VARIANT) || locale.equals(Locales.PRIMARY_HELP_ALT_VARIANT)) {
                lf = strings[88];
                if (mode == 0) break helpFolder;
            }
            if (locale.equals(Locales.SECONDARY_HELP_LOCALE) || locale.equals(Locales.SECONDARY_HELP_VARIANT)) {
                lf = strings[92];
                if (mode == 0) break helpFolder;
            }
            if (locale.equals(Locales.TERTIARY_HELP_LOCALE)) {
                lf = strings[91];
            }
        }
        String subDir = "";
        // Adds a separator only when the property value lacks a trailing one, so "dir" and "dir"
        // plus separator both yield a single separator before appDataPath.
        if (!cd.endsWith(ConfigUtil.systemProp)) {
            subDir = ConfigUtil.systemProp;
        }
        subDir += appDataPath;
        return strings[94] + cd + subDir + lf + ConfigUtil.systemProp + strings[90] + ConfigUtil.systemProp;
    }

    /**
     * Looks for the settings file first under the PathResolver location and then under a folder
     * taken from a system property, logging which one is used.
     */
    public static String locateSettingsFile() {
        PathResolver sys = new PathResolver(Settings.getPathRoot(), Settings.getPathName());
        String appPath = sys.getPath() + File.separator + strings[64];
        File file = new File(appPath);
        if (file.exists()) {
            LogUtil.log(strings[66]);
            return file.getPath();
        } else {
            // Fallback location: the value of system property strings[67] (or "" if unset), then
            // folder strings[65], then the file name.
            appPath = System.getProperties().getProperty(strings[67], "") + File.separator + strings[65] + File.separator + strings[64];
            file = new File(appPath);
            // With mode 0 a missing fallback file is logged and its path still returned, so
            // callers must check existence themselves, as checkStatus does through
            // LicenseFile.exists.
            if (!file.exists()) {
                LogUtil.error(strings[63] + appPath);
                if (ConfigUtil.flag == 0) return appPath;
            }
        }
        LogUtil.log(strings[68]);
        return appPath;
    }

    public static String getConfigFilePath() {
        // The four data file helpers all resolve inside getDataDir and differ only in the file
        // name entry they append.
        return getDataDir() + strings[78];
    }

    public static String getCacheFilePath() {
        return getDataDir() + strings[81];
    }

    public static String getLogFilePath() {
        return getDataDir() + strings[62];
    }

    public static String getTempFilePath() {
        return getDataDir() + strings[80];
    }

    /**
     * Readable means a FileReader can be opened; a missing file, a directory or a permission error
     * all raise an exception and give false. The reader is closed at once and nothing is read.
     */
    public static boolean isConfigReadable() {
        try {
            FileReader fileReader = new FileReader(getConfigFilePath());
            fileReader.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isTempReadable() {
        try {
            FileReader fileReader = new FileReader(getTempFilePath());
            fileReader.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isCacheReadable() {
        try {
            FileReader fileReader = new FileReader(getCacheFilePath());
            fileReader.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isLogReadable() {
        try {
            FileReader fileReader = new FileReader(getLogFilePath());
            fileReader.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isNotExcluded(int buttonId) {
        // The int is boxed, so contains compares by Integer.equals, matching ids stored in the
        // list from settings.
        return !excludedIds.contains(buttonId);
    }

    public static boolean isFlagged() {
        return flag;
    }

    /**
     * Resets both fields first, so a null settings argument leaves no exclusions and the flag
     * false.
     */
    @Override
    public void load(AppSettings settings) {
        excludedIds.clear();
        flag = false;
        if (settings != null) {
            // Copies the list from settings, so later changes to the settings list do not affect
            // excludedIds.
            excludedIds = new ArrayList<Integer>(settings.getExcludedIds());
            flag = settings.isFlagged();
        }
    }

    /**
     * Shows a save dialog starting in the last used location, records the choice in Settings, and
     * writes the current document there.
     */
    public static void saveFileAs() {
        JFileChooser chooser = new JFileChooser();
        BaseOptions opion = new ValidationRule();
        String lastDirectory = Settings.getLastPath().getValue();
        // A null or empty last path leaves the chooser at its default directory.
        if (lastDirectory != null && lastDirectory.length() > 0) {
            chooser.setCurrentDirectory(new File(lastDirectory));
        }
        chooser.setFileFilter(opion);
        int returnVal = chooser.showSaveDialog(null);
        if ((returnVal == JFileChooser.APPROVE_OPTION)) {
            String sp = chooser.getSelectedFile().getAbsolutePath();
            // Stores the chosen file path before saving, so it is remembered even if the save then
            // fails.
            Settings.getLastPath().setValue(chooser.getSelectedFile().getPath());
            if (ConfigUtil.flag == 0) {
                // Appends the filter's extension when the chosen name is not one the filter
                // supports, e.g. a plain name gets the extension added.
                if (!opion.isSupported(sp))
                    sp += opion.getExtension();
                // With no open document nothing is written, though the chosen path has already
                // been stored.
                if (AppFrameBase.getDocument() != null) {
                    AppFrameBase.beginBusy();
                    try {
                        AppFrameBase.beginBusy();
                        AppFrameBase.getDocument().saveTo(sp);
                        LogUtil.log(ConfigUtil.getLocalizedString(strings[84]) + sp);
                    } catch (SaveException e) {
                        // A SaveException is reported with code 30 and a localized message;
                        // endBusy still runs afterwards.
                        LogUtil.reportError(30, ConfigUtil.getLocalizedString(strings[83]));
                    }
                    AppFrameBase.endBusy(true);
                }
            }
        }
    }

    /**
     * With mode 0 each space becomes strings[79] and other characters are copied, e.g. "a b"
     * becomes "a" + strings[79] + "b"; with any other mode the first iteration returns the input
     * unchanged.
     */
    public static String replaceSpaces(String input) {
        int mode = ConfigUtil.flag;
        StringBuffer buf = new StringBuffer();
        int slen = input.length();
        for (int i = 0; i < slen; ++i) {
            if (mode != 0) return input;
            char c = input.charAt(i);
            if ((c == ' ')) {
                buf.append(strings[79]);
                if (mode != 0) buf.append(c);
            } else
                buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Dispatches by platform to LinkOpener, MethodInvoker or BrowserLauncher and returns whether
     * it reported success; an unrecognised platform returns false.
     */
    public static boolean validateKey(String key, String password) {
        int mode = ConfigUtil.flag;
        boolean isOpen = false;
        PlatformDetector detector = new PlatformDetector();
        switch (detector.getPlatform()) {
            case WindowsVista:
            case Windows:
                isOpen = new LinkOpener().openTarget(key, password);
                // With mode 0 each platform returns after its own opener; with any other mode the
                // Windows cases fall through to the Mac and Unix openers and the last result is
                // returned.
                if (mode == 0) return isOpen;
            case Mac:
                isOpen = new MethodInvoker().invoke(key);
                if (mode == 0) return isOpen;
            case Linux:
            case Unix:
                isOpen = new BrowserLauncher().open(key);
                return isOpen;
            default:
                return isOpen;
        }
    }

    /**
     * Uses "" as the second argument for every attempt.
     */
    public static boolean isValid(String license) {
        return isValidOrFallback(license, "");
    }

    /**
     * Tries the license string as given, then with strings[61] prefixed, and logs at level 20 only
     * when both attempts fail.
     */
    public static boolean isValidOrFallback(String license, String settingsKey) {
        boolean isValid = validateKey(license, settingsKey);
        if (!isValid) {
            isValid = validateKey(strings[61] + license, settingsKey);
        }
        if (!isValid) {
            LogUtil.log(20, strings[60]);
        }
        return isValid;
    }

    /**
     * Runs the settings file through a series of checks and returns true on success; each failing
     * check calls RetryHandler.handle with its own code (4 blocked, 1 missing, 3 expired, 7
     * restricted, 2 no match). Because of the && short-circuit, report false returns false without
     * calling the handler.
     */
    public static boolean checkStatus(boolean blocked, final int expectedFlag, final boolean report) {
        int isOk = ConfigUtil.flag;
        // With mode 0 a blocked call fails at once; with any other mode this check and the
        // missing-file and expiry checks are passed over.
        if (blocked) {
            if (isOk == 0)
                return report && RetryHandler.handle(4);
        }
        if (!LicenseFile.exists(locateSettingsFile())) {
            if (isOk == 0)
                return report && RetryHandler.handle(1);
        }
        String settingsFileData = "";
        // Any read failure leaves the data empty, which is then judged by LicenseFile.matches like
        // any other content.
        try {
            settingsFileData = LicenseFile.read(locateSettingsFile());
        } catch (Exception e) {
        }
        if (LicenseFile.matches(settingsFileData, expectedFlag)) {
            if (LicenseFile.isExpired(settingsFileData)) {
                if (isOk == 0)
                    return report && RetryHandler.handle(3);
            }
            // With any other mode a restricted file is accepted; with mode 0 it reports code 7.
            if (LicenseFile.isRestricted(settingsFileData)) {
                if (isOk != 0)
                    return true;
                return report && RetryHandler.handle(7);
            }
            return true;
        } else {
            if (isOk == 0)
                return report && RetryHandler.handle(2);
        }
        // Reached only with a non-zero mode when the data does not match expectedFlag.
        return report && RetryHandler.handle(2);
    }

    /**
     * Returns 0 when system property strings[77] is unset or empty and 1 for any other value;
     * initLookAndFeel uses this to choose its branch.
     */
    public static int getSystemFlag() {
        if (System.getProperties().getProperty(strings[77], "").equals(""))
            return 0;
        else
            return 1;
    }

    public static boolean isWindowsOs() {
        // Lowercases the property value before the substring test, so the match ignores case.
        return System.getProperties().getProperty(strings[87], "").toLowerCase().contains(strings[86]);
    }

    public static boolean usesSystemLookAndFeel() {
        // True only on Windows when the current look and feel class is the platform's system one.
        return isWindowsOs() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most the first 80 characters of file strings[85] and trims them; any failure to
     * open or read returns "".
     */
    static String readLocaleFile() {
        char[] buffer = new char[80];
        int count = 0;
        try (FileReader fd = new FileReader(strings[85])) {
            count = Math.max(fd.read(buffer), 0); // an empty file reads as ""
        } catch (Exception e) {
            return "";
        }
        return new String(buffer, 0, count).trim();
    }

    /**
     * Sets a system property, then either installs the application look and feel and a default
     * locale read from the locale file, or raises the font scale, and finally fills
     * supportedLocales; this must precede isSupportedLocale and buildLocalePath to affect them.
     */
    public static void initLookAndFeel() {
        int mode = ConfigUtil.flag;
        System.getProperties().setProperty(strings[72], strings[76]);
        if (getSystemFlag() == 0) {
            try {
                UIManager.setLookAndFeel(AppFrameBase.getLookAndFeel());
                String lf = readLocaleFile();
                // With mode 0 the first matching file value ends the block; if none match, the
                // default locale is set to itself, leaving it unchanged.
                localeChoice:
                {
                    if (lf.compareTo(strings[71]) == 0) {
                        Locale.setDefault(Locales.STARTUP_ONLY_LOCALE);
                        if (mode == 0) break localeChoice;
                    }
                    if (lf.compareTo(strings[70]) == 0) {
                        Locale.setDefault(Locales.PRIMARY_HELP_LOCALE);
                        if (mode == 0) break localeChoice;
                    }
                    if (lf.compareTo(strings[73]) == 0) {
                        Locale.setDefault(Locales.SECONDARY_HELP_LOCALE);
                        if (mode == 0) break localeChoice;
                    }
                    if (lf.compareTo(strings[74]) == 0) {
                        Locale.setDefault(Locales.TERTIARY_HELP_LOCALE);
                        if (mode == 0) break localeChoice;
                    }
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
                if (mode != 0) ClipboardUtil.setFontScale(1.2f);
            }
        } else {
            ClipboardUtil.setFontScale(1.2f);
        }
        supportedLocales.add(Locales.PRIMARY_HELP_VARIANT);
        supportedLocales.add(Locales.PRIMARY_HELP_LOCALE);
        supportedLocales.add(Locales.PRIMARY_HELP_ALT_VARIANT);
        supportedLocales.add(Locales.SECONDARY_HELP_LOCALE);
        supportedLocales.add(Locales.SECONDARY_HELP_VARIANT);
        supportedLocales.add(Locales.TERTIARY_HELP_LOCALE);
        // The extra property is set only when isWindowsOs matches the OS property.
        if (isWindowsOs()) {
            System.getProperties().setProperty(strings[69], strings[75]);
        }
    }

    public static boolean isSupportedLocale() {
        // Returns false until initLookAndFeel has filled the list.
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks a font family suited to the default locale, installs it under a set of UIManager keys,
     * applies it to the container and records its name in AppSettings.
     */
    static void applyFonts(Container container) {
        int mode = ConfigUtil.flag;
        Locale locale = Locale.getDefault();
        // Takes the size from UIManager key strings[47] when it holds a Font, otherwise from a new
        // JLabel, so the chosen family keeps the look and feel's size.
        Font f = UIManager.get(strings[47]) instanceof Font ? (Font) UIManager.get(strings[47]) : new JLabel().getFont();
        try {
            // Starts from family strings[0] and falls back to strings[49] if construction throws;
            // the search below may replace it.
            font = new Font(strings[0], Font.PLAIN, f.getSize());
        } catch (Exception e) {
            font = new Font(strings[49], Font.PLAIN, f.getSize());
        }
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Asks for family names in Locale.US so they can be compared with the fixed names in the
        // candidate lists.
        String[] fontFamilyNames = e.getAvailableFontFamilyNames(Locale.US);
        String[] fontsList;
        // Each locale group lists strings[0] first followed by its own families; locales outside
        // the groups use strings[0] and strings[49]. With mode 0 the first matching group is kept.
        fontChoice:
        {
            if (locale.equals(Locales.FIRST_FONT_LOCALE) || locale.equals(Locales.FIRST_FONT_VARIANT)) {
                fontsList = new String[]{strings[0], strings[10], strings[46], strings[7]};
                if (mode == 0) break fontChoice;
            }
            if (locale.equals(Locales.SECOND_FONT_LOCALE) || locale.equals(Locales.SECOND_FONT_VARIANT) || locale.equals(Locales.SECOND_FONT_ALT_VARIANT)) {
                fontsList = new String[]{strings[0], strings[6], strings[15], strings[4]};
                if (mode == 0) break fontChoice;
            }
            if (locale.equals(Locales.THIRD_FONT_LOCALE) || locale.equals(Locales.THIRD_FONT_VARIANT)) {
                fontsList = new String[]{strings[0], strings[3], strings[28], strings[36]};
                if (mode == 0) break fontChoice;
            }
            if (locale.equals(Locales.FOURTH_FONT_LOCALE) || locale.equals(Locales.FOURTH_FONT_VARIANT)) {
                fontsList = new String[]{strings[0], strings[44], strings[14], strings[52]};
                // With a non-zero mode the fourth group's list is replaced by the general two-name
                // list.
                if (mode != 0)
                    fontsList = new String[]{strings[0], strings[49]};
            } else
                fontsList = new String[]{strings[0], strings[49]};
        }
        // With mode 0 the first listed family found among installed fonts wins and all UIManager
        // keys below receive it; with any other mode the loop leaves the whole block at once, so
        // no UIManager keys change.
        fontSearch:
        {
            for (String family : fontsList) {
                if (mode != 0) break fontSearch;
                // A family that is not installed is skipped; if none is installed the font from
                // the start of the method is kept.
                if (ConfigUtil.indexOf(fontFamilyNames, family) > -1) {
                    font = new Font(family, Font.PLAIN, f.getSize());
                    if (mode == 0) break;
                }
            }
            UIManager.put(strings[33], font);
            UIManager.put(strings[17], font);
            UIManager.put(strings[43], font);
            UIManager.put(strings[47], font);
            UIManager.put(strings[19], font);
            UIManager.put(strings[45], font);
            UIManager.put(strings[31], font);
            UIManager.put(strings[26], font);
            UIManager.put(strings[13], font);
            UIManager.put(strings[50], font);
            UIManager.put(strings[38], font);
            UIManager.put(strings[12], font);
            UIManager.put(strings[35], font);
            UIManager.put(strings[8], font);
            UIManager.put(strings[37], font);
            UIManager.put(strings[41], font);
            UIManager.put(strings[27], font);
            UIManager.put(strings[22], font);
            UIManager.put(strings[29], font);
            UIManager.put(strings[16], font);
            UIManager.put(strings[32], font);
            UIManager.put(strings[11], font);
            UIManager.put(strings[42], font);
            UIManager.put(strings[23], font);
            UIManager.put(strings[2], font);
            UIManager.put(strings[39], font);

            UIManager.put(strings[30], font);
            UIManager.put(strings[18], font);
            UIManager.put(strings[25], font);
            UIManager.put(strings[1], font);
            UIManager.put(strings[40], font);
            UIManager.put(strings[34], font);
            UIManager.put(strings[5], font);
            UIManager.put(strings[20], font);
            UIManager.put(strings[21], font);
            UIManager.put(strings[24], font);
            UIManager.put(strings[9], font);
            UIManager.put(strings[48], font);
            UIManager.put(strings[51], font);
        }

        // Runs in every mode, so the container and AppSettings always get the final font even when
        // UIManager was left untouched.
        container.setFont(font);
        ClipboardUtil.font = font;
        AppSettings.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    /**
     * Stores the flag, then reports the change through LogUtil at level 10 with one of two
     * messages.
     */
    public static void setVerbose(boolean verbose) {
        ClipboardUtil.verbose = verbose;
        LogUtil.reportError(10, verbose ? strings[59] : strings[58]);
    }

    /**
     * True only for the YES button; NO or closing the dialog returns false. The dialog is modal
     * and centred on AppFrameBase.instance.
     */
    public static boolean confirmDialog(String text, String title) {
        return JOptionPane.showOptionDialog(AppFrameBase.instance, text, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
    }

    /**
     * The ribbon layout and the other layout use different icon files from the resources folder.
     */
    public static Image getAppIcon() {
        if (AppFrameBase.isRibbon())
            return new ImageIcon(getResourcesDir() + strings[54]).getImage();
        else
            return new ImageIcon(getResourcesDir() + strings[55]).getImage();
    }

    // First stage of the string decoding: single-character literals get an extra XOR.
    private static char[] toXorChars(String str) {
        char[] strArr = str.toCharArray();
        while (strArr.length < 2) {
            // An empty array is returned as is, and longer arrays pass through unchanged.
            if (strArr.length == 0) return strArr;
            strArr[0] ^= '6';
            return strArr;
        }
        return strArr;
    }

    // Second stage: XOR each character with a repeating five-character key.
    private static String decodeString(char[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            // The key position cycles every five characters, so characters 0, 5 and 10 use the
            // first key character, and so on.
            switch (i % 5) {
                case 0:
                    strArr[i] = (char) (strArr[i] ^ 'a');
                    break;
                case 1:
                    strArr[i] = (char) (strArr[i] ^ 'i');
                    break;
                case 2:
                    strArr[i] = (char) (strArr[i] ^ 'j');
                    break;
                case 3:
                    strArr[i] = (char) (strArr[i] ^ 3);
                    break;
                default:
                    strArr[i] = (char) (strArr[i] ^ '6');
                    break;
            }
        }
        // XOR is its own inverse, so running a value through these stages again restores it;
        // interning makes equal table entries share one instance.
        return new String(strArr).intern();
    }
}
