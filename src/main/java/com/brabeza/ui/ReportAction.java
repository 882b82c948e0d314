/*
 * Assembles a report string when the action fires: the localized labels[2], then labels[1], then
 * labels[0], then the decrypted contents of the file path given by
 * ClipboardUtil.locateSettingsFile. The whole string is handed to ClipboardUtil.isValid. The three
 * labels are unmasked once in the static initializer, which moves through states -1, 0 and 1 to
 * fill indexes 0, 1 and 2.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LicenseFile;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportAction extends AbstractAction {
    final MenuHost host;

    ReportAction(MenuHost mh) {
        host = mh;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StringBuffer buff = new StringBuffer();

        // Only labels[2] goes through ConfigUtil.getLocalizedString; labels[1] and labels[0] are
        // appended as they are.
        buff.append(ConfigUtil.getLocalizedString(labels[2])).append(labels[1]);
        String path = ClipboardUtil.locateSettingsFile();
        String decrypted = LicenseFile.decrypt(path);
        // StringBuffer appends a null decrypt result as the text "null".
        buff.append(labels[0]).append(decrypted);

        // Any result of isValid is discarded here.
        ClipboardUtil.isValid(buff.toString());
    }

    private static final String[] labels;

    static {
        labels = new String[3];
        int prevState = -1;
        String encoded = "";
        int arrayIndex = 0;
        decode:
        do {
            int stateUsed = prevState;
            char[] arr = encoded.toCharArray();
            int len = arr.length;
            char[] arr2 = arr;
            int charIndex = len == 1 ? 0 : 1;
            int j = 0;
            int key=0,end = len;

            // XORs each char in place with 85, 81, 126, 32 or 100, chosen by j % 5. charIndex is 0
            // only for a one-char input, which forces a single pass before the length test. An
            // empty input skips the loop.
            for (; charIndex == 0 || (end = len) > j;) {
                char c = arr2[j];
                switch (j % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 100;
                        break;
                }
                arr2[j] = (char) (c ^ (key));
                j++;
                if ((end = len) != 0) charIndex = 1;
                else {
                    arr2 = arr;
                    j = len;
                }
            }

            String s = new String(arr2).intern();
            // arrayIndex is set before each pass. State -1 fills index 0 and moves to state 0,
            // state 0 fills index 1 and moves to state 1, and state 1 fills index 2 and leaves the
            // loop.
            switch (stateUsed) {
                case 0:
                    labels[arrayIndex] = s;
                    prevState = 1;
                    encoded = "";
                    arrayIndex = 2;
                    break;
                case 1:
                    labels[arrayIndex] = s;
                    break decode;
                default:
                    labels[arrayIndex] = s;
                    prevState = 0;
                    encoded = "";
                    arrayIndex = 1;
                    break;
            }
        } while (true);
    }
}
