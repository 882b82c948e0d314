/*
 * Opens a target string with the desktop's default handler. A target that starts with one prefix
 * from the string table is first parsed as a URI and sent to the browser. If the prefix is absent,
 * the parse fails or the launch fails, the target is treated as a file path instead. That path is
 * cleaned of leading prefixes, tried as given, and then resolved against the folder that holds the
 * file named by configName. The static skipOpen value is read once per call and decides whether a
 * file open ends the search. Parse and I/O failures are logged through LogUtil at SEVERE, and the
 * caller only gets a boolean.
 */
package com.brabeza.ui;

import com.brabeza.spv.LogUtil;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;

public class LinkOpener {
    /**
     * Copied into a local at the start of openTarget. Zero makes the first existing file decide
     * the result at once. Any other value lets the method go on after an open and stops the folder
     * climbing after a single step.
     */
    public static int skipOpen;

    /**
     * Returns null when the text is not valid URI syntax, after logging the parser's message;
     * openTarget reads that null as the cue to fall back to file handling.
     */
    private URI parseUri(String uri_text) {
        URI uri = null;
        try {
            uri = new URI(uri_text);
        } catch (URISyntaxException use) {
            LogUtil.log(getClass().getName() + strings[0] + use.getMessage(), Level.SEVERE);
        }
        return uri;
    }

    /**
     * Returns false only when the desktop reports an IOException. Other runtime exceptions from
     * Desktop, such as when desktop support is unavailable, are not caught here. Because
     * openTarget calls this outside its try block, those exceptions leave openTarget as well.
     */
    private boolean browseUri(URI uri) {
        boolean ok = true;
        try {
            Desktop desktop = Desktop.getDesktop();
            desktop.browse(uri);
        } catch (IOException ioe) {
            ok = false;
            LogUtil.log(getClass().getName() + strings[1] + ioe.getMessage(), Level.SEVERE);
        }
        return ok;
    }

    /**
     * Works the same way as browseUri but for a local file. openTarget checks exists() first, so
     * the IOException branch covers a file that is present but cannot be launched, for example one
     * with no associated application.
     */
    private boolean openFile(File file) {
        boolean ok = true;
        try {
            Desktop desktop = Desktop.getDesktop();
            desktop.open(file);
        } catch (IOException ioe) {
            ok = false;
            LogUtil.log(getClass().getName() + strings[1] + ioe.getMessage(), Level.SEVERE);
        }
        return ok;
    }

    /**
     * Returns true when a launch succeeded. ok starts true, so a prefixed target that parses and
     * browses without error skips the file branch entirely. configName must have a parent folder.
     * For a bare name such as "cfg.xml", getParentFile() is null, and the NullPointerException
     * that follows is caught below, so the result is false.
     */
    public boolean openTarget(String targetOrg, String configName) {
        // The local copy keeps the behaviour fixed for the whole call even if the static field
        // changes meanwhile.
        final int flag = skipOpen;
        boolean ok = true;
        URI uri = null;
        // Only targets with this table prefix are tried as URIs; all others reach the file branch
        // with uri still null.
        if (targetOrg.startsWith(strings[3])) {
            uri = parseUri(targetOrg);
            if (uri != null) {
                ok = browseUri(uri);
            }

        }
        // fall back to opening the target as a local file
        if (uri == null || !ok) {
            // Reached when there was no URI or the browser launch failed. Any exception thrown
            // while building or resolving the path, including a null parent folder, turns into a
            // false result instead of escaping.
            try {
                String href;
                // Seven characters are dropped whichever of the two prefixes matched, so the code
                // relies on both being that long. A second pair of prefixes is then removed by
                // dropping eight characters.
                if (targetOrg.startsWith(strings[8]) || targetOrg.startsWith(strings[7])) {
                    href = targetOrg.substring(7);
                } else {
                    href = targetOrg;
                }
                if (href.startsWith(strings[2]) || href.startsWith(strings[4])) {
                    href = href.substring(8);
                }

                // Every occurrence of one table string is turned into a space before the text is
                // used as a path.
                href = href.replace(strings[6], " ");
                // first try the path as given
                File filehref = new File(href);
                // A missing file is not an error at this point; control simply moves on to
                // resolving the path against the config folder.
                if (filehref.exists()) {
                    ok = openFile(filehref);
                    // With skipOpen at zero, the first existing file ends the call, and its open
                    // result is returned even when that open failed.
                    if (flag == 0) return ok;
                }
                // then resolve it against the folder of the given file
                final String configPath = (new File(configName).getParentFile().getAbsolutePath());
                String filename = href;
                String dir = configPath;
                // each leading parent-folder step moves one folder up
                while (true) {
                    // Each match drops three characters from filename and moves dir up one level,
                    // so two matches starting from /work/a/b end at /work. At a filesystem root
                    // getParentFile() is null, and the exception that follows makes the method
                    // return false.
                    if (filename.startsWith(strings[5])) {
                        String parent = (new File(dir)).getParentFile().getAbsolutePath();
                        dir = parent;
                        filename = filename.substring(3);
                        if (flag != 0) break;
                        continue;
                    }
                    if (!dir.endsWith("")) {
                        dir = dir + "";
                    }
                    break;
                }
                if (filename.startsWith("")) {
                    filename = filename.substring(1);
                }
                // The candidate is built by plain string concatenation, so any separator between
                // dir and filename must already be part of one of them.
                href = dir + filename;
                final File file2 = new File(href);
                if (file2.exists()) {
                    ok = openFile(file2);
                    if (flag == 0) return ok;
                }

                // Reached when neither candidate file existed, or when skipOpen is non-zero; in
                // both cases the reported result is false.
                ok = false;
            } catch (Exception ex) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Assigned once by the static block below and read at fixed positions throughout the class;
     * any index from 9 upward would throw.
     */
    private static final String[] strings;

    // decodes the string table used by this class
    static {
        // Slots are filled in index order, from 0 to 8. The array is assigned to strings only
        // after the last slot is written. Stage 0 transforms one character with a key that cycles
        // over five values by position, and stage 1 checks whether the entry is complete.
        String[] table = new String[9];
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            while (true) {
                if (stage == 0) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 115;
                                break;
                            case 3:
                                key = 127;
                                break;
                            default:
                                key = 6;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    stage = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            table[slot] = value;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            table[slot] = value;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            table[slot] = value;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            table[slot] = value;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            table[slot] = value;
                            strings = table;
                            break decode;
                        default:
                            table[slot] = value;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                stage = 0;
            }
        }
    }
}
