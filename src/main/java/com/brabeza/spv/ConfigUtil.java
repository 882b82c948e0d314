/*
 * Static helpers for localized text: each lookup loads the ResourceBundle named in a private
 * string table and returns the value for a key, ending the program with a dialog when the bundle
 * is missing. The text helpers (yes/no conversion, count labels) all go through
 * getLocalizedString. The static block fills the string table, labels and systemProp when the
 * class is initialised, so every method sees a complete table. The public flag changes the results
 * of indexOf and describeCount.
 */
package com.brabeza.spv;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ConfigUtil {
    public static Vector<String> labels;
    public static final String systemProp;
    /**
     * When nonzero, indexOf compares only the first element and describeCount always uses the
     * default prefix.
     */
    public static int flag;
    private static final String[]strings;

    public static String booleanToText(Boolean tf) {
        // Unboxing a null tf throws NullPointerException.
        return tf ? getLocalizedString(strings[1] ) : getLocalizedString(strings[9] );
    }

    public static boolean isAffirmative(String answer) {
        answer = answer.toLowerCase();
        // Matches either the localized text of the same key booleanToText uses for true, or the
        // unlocalized table entry; a null answer throws at toLowerCase.
        if (answer.equals(getLocalizedString(strings[1] ).toLowerCase())
            || answer.equals(strings[0].toLowerCase())) {
            return true;
        }
        return false;
    }

    public static String getLocalizedString(String key) {
        try {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(strings[6] );
            String value = resourceBundle.getString(key);
            if (null == value) {
                return "";
            }
            Locale locale = resourceBundle.getLocale();
            // Only the recoded locale's values are re-read: bytes in the platform default charset
            // become a string in the table's charset; if that charset is unsupported, the error is
            // logged and the value returned unchanged.
            if (locale.equals(Locales.recodedLocale)) {
                try {
                    value = new String(value.getBytes(), strings[11] );
                }
                catch (UnsupportedEncodingException e) {
                    LogUtil.error(strings[10] + locale.getLanguage());
                }
            }
            return value;
        }
        catch (MissingResourceException e) {
            JOptionPane.showMessageDialog(null, strings[7] + e.getMessage(), strings[8] , 0);
            // System.exit does not return normally; the return below only satisfies the compiler.
            System.exit(0);
            return "";
        }
    }

    public static boolean isDefaultLocale() {
        try {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(strings[6] );
            Locale locale = resourceBundle.getLocale();
            // Compares the locale the bundle actually resolved to, not the JVM default.
            return locale.equals(Locales.defaultLocale);
        }
        catch (MissingResourceException e) {
            JOptionPane.showMessageDialog(null, strings[7] + e.getMessage(), strings[8] , 0);
            System.exit(0);
        }
        return true;
    }



    public static int indexOf(String[] array, String object) {
        int f= ConfigUtil.flag;
        if (null != array && null != object) {
            for (int i = 0; i < array.length; i++) {
                boolean equal = array[i].equals(object);
                // Example: array {"a","b"}, object "b": with flag 0 this returns 1 (its index);
                // with flag nonzero it returns 0, from comparing "a" alone.
                if (f != 0) {
                    return equal ? 1 : 0;
                }
                if (equal) {
                    return i;
                }
            }
        }
        // Also returned for a null array or object.
        return -1;
    }

    public static String describeCount(int type, int count) {
        int f= ConfigUtil.flag;
        String prefix;
        switch (type) {
            case 1: {
                prefix = getLocalizedString(strings[3] );
                // With flag nonzero no case breaks, so control falls through to default and every
                // type gets the same prefix.
                if(f == 0) break;
            }
            case 2: {
                prefix = getLocalizedString(strings[5] );
                if(f == 0) break;
            }
            case 3: {
                prefix = getLocalizedString(strings[2] );
                if(f == 0) break;
            }
            default: {
                prefix = getLocalizedString(strings[4] );
                break;
            }
        }
        // Example: type 2, count 5, flag 0 gives the strings[5] text, a space, then "5".
        return prefix + " " + Integer.toString(count);
    }

    static {
        // Decode the obfuscated string table
        strings = new String[] {
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars(""))
        };
        labels = new Vector<String>();
        labels.add("");
        labels.add("");
        labels.add("");
        systemProp = System.getProperties().getProperty(decryptString(xorChars("")), "");
    }
    private static char[] xorChars(String s2) {
        char[] chars;

        while (true) {
            chars = s2.toCharArray();

            // The loop body runs once: empty or multi-character input is returned as is; only a
            // single character is XORed with 'G'.
            if (chars.length >= 2 || chars.length == 0) {
                return chars;
            }
            if (chars.length != 0) {
                break;
            }
        }
        // Single-character strings get their first character pre-masked
        chars[0] = (char) (chars[0] ^ 'G');
        return chars;
    }
    private static String decryptString(char[] chars) {
        int len = chars.length;
        for (int j = 0; j < len; j++) {

            // The key cycles with position: index 7 gives 7 % 5 = 2, so XOR 68.
            switch (j % 5) {
                case 0 : chars[j] = (char) (chars[j] ^ 119); break;
                case 1 : chars[j] = (char) (chars[j] ^ 10); break;
                case 2 : chars[j] = (char) (chars[j] ^ 68); break;
                case 3 : chars[j] = (char) (chars[j] ^ 11); break;
                default: chars[j] = (char) (chars[j] ^ 71); break;
            }

        }
        // intern returns the pooled instance for equal contents.
        return new String(chars).intern();
    }

}
