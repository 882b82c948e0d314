/*
 * Finds, once per instance, a program that can open a URL and then uses it to open documents. When
 * an instance is created, findOpener tries candidate names from the decoded string table in a
 * fixed order. It runs a probe command for each one and keeps the first whose probe exits with
 * status 0. open then starts that program with the URL as its single argument, or logs an error
 * and returns false when no candidate passed.
 */
package com.brabeza.ui;

import java.io.IOException;
import java.util.logging.Level;

import com.brabeza.spv.LogUtil;

/**
 * Opens a document, given its URL, with the first program from a fixed
 * candidate list that is found on the system.
 */

public class BrowserLauncher {

    /**
     * The probes run during construction, so building an instance blocks until every tried
     * candidate's probe process has finished; null means no candidate passed. The static table
     * this reads is already filled, since static initialization completes before any instance
     * exists.
     */
    private String command = findOpener();

    // strings are stored XOR-encoded
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the XOR encoding: each character is XORed with one of five fixed keys, chosen by
     * its position modulo 5, so applying the method again would re-encode the text. The result is
     * interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private String findOpener() {
        // Candidates are tried in the order listed here, which is not their order in the table.
        String openerList[] = {
                strings[4], strings[8], strings[3],
                strings[2], strings[7], strings[0], strings[5]
        };

       String opener = null;
        // The loop stops as soon as one candidate is accepted, so later candidates are never
        // probed.
        for (int i = 0; opener == null && i < openerList.length; i++) {
            String app = openerList[i];
            Process process = null;
            try {
                process = Runtime.getRuntime().exec (new String[] { strings[1], app });
            } catch (IOException ex) {
                LogUtil.log(getClass().getName() + strings[6] + ex.getMessage(), Level.SEVERE);
            }
            // Only a probe that started and then exited with 0 selects the candidate. A probe that
            // could not start is logged and skipped, and an interrupted wait leaves exitCode at
            // -1, so that candidate is skipped too.
            if (process != null) {
                int exitCode = -1;
                try {
                    exitCode = process.waitFor();
                } catch (InterruptedException e) {
                    LogUtil.log(getClass().getName() + strings[6] + e.getMessage(), Level.SEVERE);
                }
                if (exitCode == 0) {
                    opener = app;
                }
            }
        }
        return opener;
    }

    private boolean launch(String url) {
        try {
            // Starts the program without waiting for it, so true means only that the process was
            // launched, not that the document opened.
            Runtime.getRuntime().exec(new String[]{command, url});
        } catch (IOException ex) {
            LogUtil.log(getClass().getName() + strings[10] + ex.getMessage(), Level.SEVERE);
            return false;
        }
        return true;
    }

    public Boolean open(String url) {
        Boolean result = false;
        // command is null when no candidate passed its probe, and then no launch is tried.
        if (command != null) {
            result = launch(url);
        } else {
            LogUtil.log(getClass().getName() + strings[9], Level.SEVERE);
        }
        return result;
    }

}
