/*
 * Builds, once at class load, a table of date format patterns keyed by the integer values of
 * com.brabeza.DateFormatType constants, where each entry is a KeyedText holding a short pattern, a
 * long pattern and the id. The static initializer first reads a separator string from ConfigStore.
 * It then builds each pattern from masked literals, unmasked by toXorChars followed by
 * fromXorChars, and joins multi-part patterns with that separator. Finally it registers one
 * KeyedText per id in formatCache. lookup reads only the entry stored under the DD_MM_YY id and
 * passes its placeholder to KeyedText.getPattern.
 */
package com.brabeza.ui;

import java.util.HashMap;

/**
 * Date format patterns, keyed by format id.
 */
public class DateFormatTable {
    /**
     * Maps each format id to its KeyedText. Only the static initializer fills it, and lookup reads
     * it. Because it is a HashMap, if two DateFormatType values returned the same id, the later
     * put would replace the earlier entry.
     */
    private static HashMap<Integer, KeyedText> formatCache = new HashMap<Integer, KeyedText>();
    /**
     * Read once from ConfigStore and placed between the parts of each multi-part pattern. For
     * example, parts A, B and C become A + separator + B + separator + C, so a configuration
     * change after class load does not reach the built patterns.
     */
    private static String separator;
    /**
     * Each final int id holds a DateFormatType value and serves as the formatCache key. Its
     * matching Short and Long strings become the two patterns of that entry.
     */
    public static final int ddMmYyHhMmId;
    public static String ddMmYyHhMmShort;
    public static String ddMmYyHhMmLong;
    public static final int ddMmYyId;
    public static String ddMmYyShort;
    public static String ddMmYyLong;
    public static final int ddMmmmmYyyyHhMmId;
    public static String ddMmmmmYyyyHhMmShort;
    public static String ddMmmmmYyyyHhMmLong;
    public static final int ddMmmmmYyyyId;
    public static String ddMmmmmYyyyShort;
    public static String ddMmmmmYyyyLong;
    public static final int ddMmmHhMmId;
    public static String ddMmmHhMmShort;
    public static String ddMmmHhMmLong;
    public static final int ddMmmYyId;
    public static String ddMmmYyShort;
    public static String ddMmmYyLong;
    public static final int ddMmmmmId;
    public static String ddMmmmmShort;
    public static String ddMmmmmLong;
    public static final int ddMmmId;
    public static String ddMmmShort;
    public static String ddMmmLong;
    public static final int eeeDdMmYyHhMmId;
    public static String eeeDdMmYyHhMmShort;
    public static String eeeDdMmYyHhMmLong;
    public static final int eeeDdMmYyId;
    public static String eeeDdMmYyShort;
    public static String eeeDdMmYyLong;
    public static final int eeeDdMmmYyId;
    public static String eeeDdMmmYyShort;
    public static String eeeDdMmmYyLong;
    /**
     * Formats with a single string field (eeeHhMm, dd, hhMm, eeeDd) register that one string as
     * both the short and the long pattern.
     */
    public static final int eeeHhMmId;
    public static String eeeHhMmShort;
    public static final int ddMmId;
    public static String ddMmShort;
    public static String ddMmLong;
    public static final int ddId;
    public static String ddStr;
    public static final int hhMmId;
    public static String hhMmShort;
    public static final int eeeDdMmmId;
    public static String eeeDdMmmShort;
    public static String eeeDdMmmLong;
    public static final int eeeDdMmId;
    public static String eeeDdMmShort;
    public static String eeeDdMmLong;
    public static final int eeeDdId;
    public static String eeeDdStr;
    public static final int ddMmYyyyId;
    public static String ddMmYyyyShort;
    public static String ddMmYyyyLong;
    public static final int yyyyMmDdId;
    public static String yyyyMmDdLong;
    /**
     * The only key lookup uses. It is copied from ddMmYyId, so every lookup goes to the DD_MM_YY
     * entry whatever placeholder is passed.
     */
    private static final int ddMmYyIdKey;

    static {
        // Must come before the patterns are built, because the StringBuilder chains below append
        // separator. A null result from ConfigStore would be appended by StringBuilder as the four
        // characters "null".
        separator = ConfigStore.get(fromXorChars(toXorChars("")));
        ddMmYyHhMmId = com.brabeza.DateFormatType.DD_MM_YY_HH_MM.getValue();
        // Three-part pattern: each part is unmasked on its own and joined with two separators. The
        // result length is the sum of the part lengths plus twice the separator length.
        ddMmYyHhMmShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmYyHhMmLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmYyId = com.brabeza.DateFormatType.DD_MM_YY.getValue();
        ddMmYyShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmYyLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmmmmYyyyHhMmId = com.brabeza.DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();

        // Single-part patterns are unmasked directly and never contain the configured separator.
        ddMmmmmYyyyHhMmShort = fromXorChars(toXorChars(""));
        ddMmmmmYyyyHhMmLong = fromXorChars(toXorChars(""));
        ddMmmmmYyyyId = com.brabeza.DateFormatType.DD_MMMMM_YYYY.getValue();

        ddMmmmmYyyyShort = fromXorChars(toXorChars(""));
        ddMmmmmYyyyLong = fromXorChars(toXorChars(""));
        ddMmmHhMmId = com.brabeza.DateFormatType.DD_MMM_HH_MM.getValue();

        ddMmmHhMmShort = fromXorChars(toXorChars(""));
        ddMmmHhMmLong = fromXorChars(toXorChars(""));
        ddMmmYyId = com.brabeza.DateFormatType.DD_MMM_YY.getValue();

        ddMmmYyShort = fromXorChars(toXorChars(""));
        ddMmmYyLong = fromXorChars(toXorChars(""));
        ddMmmmmId = com.brabeza.DateFormatType.DD_MMMMM.getValue();

        ddMmmmmShort = fromXorChars(toXorChars(""));
        ddMmmmmLong = fromXorChars(toXorChars(""));
        ddMmmId = com.brabeza.DateFormatType.DD_MMM.getValue();

        ddMmmShort = fromXorChars(toXorChars(""));
        ddMmmLong = fromXorChars(toXorChars(""));
        eeeDdMmYyHhMmId = com.brabeza.DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();

        eeeDdMmYyHhMmShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdMmYyHhMmLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdMmYyId = com.brabeza.DateFormatType.EEE_DD_MM_YY.getValue();

        eeeDdMmYyShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdMmYyLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdMmmYyId = com.brabeza.DateFormatType.EEE_DD_MMM_YY.getValue();

        eeeDdMmmYyShort = fromXorChars(toXorChars(""));
        eeeDdMmmYyLong = fromXorChars(toXorChars(""));
        eeeHhMmId = com.brabeza.DateFormatType.EEE_HH_MM.getValue();

        eeeHhMmShort = fromXorChars(toXorChars(""));
        ddMmId = com.brabeza.DateFormatType.DD_MM.getValue();

        // Two-part pattern, with one separator between the parts.
        ddMmShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddId = com.brabeza.DateFormatType.DD.getValue();

        ddStr = fromXorChars(toXorChars(""));
        hhMmId = com.brabeza.DateFormatType.HH_MM.getValue();

        hhMmShort = fromXorChars(toXorChars(""));
        eeeDdMmmId = com.brabeza.DateFormatType.EEE_DD_MMM.getValue();

        eeeDdMmmShort = fromXorChars(toXorChars(""));
        eeeDdMmmLong = fromXorChars(toXorChars(""));
        eeeDdMmId = com.brabeza.DateFormatType.EEE_DD_MM.getValue();

        eeeDdMmShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdMmLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        eeeDdId = com.brabeza.DateFormatType.EEE_DD.getValue();

        eeeDdStr = fromXorChars(toXorChars(""));
        ddMmYyyyId = com.brabeza.DateFormatType.DD_MM_YYYY.getValue();

        ddMmYyyyShort = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        ddMmYyyyLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        yyyyMmDdId = com.brabeza.DateFormatType.YYYY_MM_DD.getValue();

        yyyyMmDdLong = new StringBuilder()
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .append(separator)
                .append(fromXorChars(toXorChars("")))
                .toString();
        // A blank static final must be assigned exactly once, and it can only be read after
        // ddMmYyId has been assigned above, so this copy sits after that assignment.
        ddMmYyIdKey = ddMmYyId;

        // Each KeyedText receives the short pattern, the long pattern and the id, in that argument
        // order. All patterns must already be built at this point, because the strings are passed
        // by their current value.
        formatCache.put(ddMmYyHhMmId, new KeyedText(ddMmYyHhMmShort, ddMmYyHhMmLong, ddMmYyHhMmId));
        formatCache.put(ddMmYyId, new KeyedText(ddMmYyShort, ddMmYyLong, ddMmYyId));
        formatCache.put(ddMmmmmYyyyHhMmId, new KeyedText(ddMmmmmYyyyHhMmShort, ddMmmmmYyyyHhMmLong, ddMmmmmYyyyHhMmId));
        formatCache.put(ddMmmmmYyyyId, new KeyedText(ddMmmmmYyyyShort, ddMmmmmYyyyLong, ddMmmmmYyyyId));
        formatCache.put(ddMmmHhMmId, new KeyedText(ddMmmHhMmShort, ddMmmHhMmLong, ddMmmHhMmId));
        formatCache.put(ddMmmYyId, new KeyedText(ddMmmYyShort, ddMmmYyLong, ddMmmYyId));
        formatCache.put(ddMmmmmId, new KeyedText(ddMmmmmShort, ddMmmmmLong, ddMmmmmId));
        formatCache.put(ddMmmId, new KeyedText(ddMmmShort, ddMmmLong, ddMmmId));
        formatCache.put(eeeDdMmYyHhMmId, new KeyedText(eeeDdMmYyHhMmShort, eeeDdMmYyHhMmLong, eeeDdMmYyHhMmId));
        formatCache.put(eeeDdMmYyId, new KeyedText(eeeDdMmYyShort, eeeDdMmYyLong, eeeDdMmYyId));
        formatCache.put(eeeDdMmmYyId, new KeyedText(eeeDdMmmYyShort, eeeDdMmmYyLong, eeeDdMmmYyId));
        // Single-string formats pass the same string as both the short and the long argument.
        formatCache.put(eeeHhMmId, new KeyedText(eeeHhMmShort, eeeHhMmShort, eeeHhMmId));
        formatCache.put(ddMmId, new KeyedText(ddMmShort, ddMmLong, ddMmId));
        formatCache.put(ddId, new KeyedText(ddStr, ddStr, ddId));
        formatCache.put(hhMmId, new KeyedText(hhMmShort, hhMmShort, hhMmId));
        formatCache.put(eeeDdMmmId, new KeyedText(eeeDdMmmShort, eeeDdMmmLong, eeeDdMmmId));
        formatCache.put(eeeDdMmId, new KeyedText(eeeDdMmShort, eeeDdMmLong, eeeDdMmId));
        formatCache.put(eeeDdId, new KeyedText(eeeDdStr, eeeDdStr, eeeDdId));
        formatCache.put(ddMmYyyyId, new KeyedText(ddMmYyyyShort, ddMmYyyyLong, ddMmYyyyId));
        formatCache.put(yyyyMmDdId, new KeyedText(ddMmYyyyShort, ddMmYyyyLong, ddMmYyyyId));
    }

    /**
     * Fetches the DD_MM_YY entry and lets KeyedText.getPattern choose its result from placeholder.
     * The entry is put during class initialization, so it is present whenever this runs, unless a
     * later put reused the same id.
     */
    static String lookup(String placeholder) {
        KeyedText entry = formatCache.get(ddMmYyIdKey);
        return entry.getPattern(placeholder);
    }

    // Single-character literals carry an extra mask on their first character.
    private static char[] toXorChars(String data) {
        // Copies the literal into a new char array. Any length other than one, including an empty
        // array, returns unchanged on the first pass. A one-char array passes the while test only
        // if its length is zero, which it is not, so it exits and gets an extra XOR with 0x6B.
        // Combined with fromXorChars, the mask on that char becomes 0x6B ^ 45 = 0x46.
        char[] chars = data.toCharArray();
        int charCount;
        do {
            charCount = chars.length;
            if (charCount != 1) {
                return chars;
            }
        } while (charCount == 0);
        chars[0] ^= 0x6B;
        return chars;
    }

    // Unmasks an obfuscated literal with a repeating five-value key.
    private static String fromXorChars(char[] chars) {
        // Changes the passed array in place. Position i is XORed with the key picked by i % 5, so
        // a six-char input uses keys 45, 66, 25, 42, 107, 45. Because XOR undoes itself, applying
        // the same keys again restores the input.
        int charCount = chars.length;
        int keyChar = 0;
        while (keyChar < charCount) {
            int key;
            switch (keyChar % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 107;
                    break;
            }
            // Every key is below 128, so only the low seven bits of each char can change.
            chars[keyChar] = (char) (chars[keyChar] ^ key);
            keyChar++;
        }
        // Interning makes equal patterns share one String instance.
        return new String(chars).intern();
    }
}
