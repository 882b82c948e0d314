/*
 * Builds SimpleDateFormat patterns for every date format id and keeps them in a static map from id
 * to a KeyedText that holds two pattern variants. Each variant is either joined from decoded
 * pieces and the separator in Settings, or decoded whole. The static initializer fills the map
 * once. initFormats rebuilds the separator-based entries, and formatAll calls it first, so a
 * changed separator appears there. formatPattern looks a pattern up by id and date order, and the
 * format helpers pass it to a new SimpleDateFormat. getFormatIndex does the reverse and finds the
 * id whose pattern equals the stored date format setting.
 */
package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

/**
 * It maps the short and long versions of date pattern values
 * to their enclosing format id values.
 */
public class DateFormats {
    /**
     * Keyed by format id. HashMap iteration order is unspecified, so formatAll output order and
     * which entry getFormatIndex matches first follow hash order, not declaration order.
     */
    private static HashMap<Integer, KeyedText> formatCache;
    /**
     * Read from Settings when the class loads and again in initFormats. No other method reads
     * Settings for the separator.
     */
    private static String dateSeparator;
    /**
     * Each id comes from DateFormatType.getValue(). The public non-final String fields after it
     * are the variants stored under that id, and initFormats reassigns some of them.
     */
    public static final int DD_MM_YY_HH_MM_ID = DateFormatType.DD_MM_YY_HH_MM.getValue();
    public static String ddMMyyHhMmPattern;
    public static String yyMMddHhMmPattern;
    public static final int DD_MM_YY_ID = DateFormatType.DD_MM_YY.getValue();
    public static String ddMMyyPattern;
    public static String mmDDyyPattern;
    public static final int DD_MMMMM_YYYY_HH_MM_ID = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMMMMMyyyyHhMmShort;
    public static String ddMMMMMyyyyHhMmLong;
    public static final int DD_MMMMM_YYYY_ID = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String ddMMMMMyyyyShort;
    public static String ddMMMMMyyyyLong;
    public static final int DD_MMM_HH_MM_ID = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String ddMMMHhMmShort;
    public static String ddMMMHhMmLong;
    public static final int DD_MMM_YY_ID = DateFormatType.DD_MMM_YY.getValue();
    public static String ddMMMyyShort;
    public static String ddMMMyyLong;
    public static final int DD_MMMMM_ID = DateFormatType.DD_MMMMM.getValue();
    public static String ddMMMMMShort;
    public static String ddMMMMMLong;
    public static final int DD_MMM_ID = DateFormatType.DD_MMM.getValue();
    public static String ddMMMShort;
    public static String ddMMMLong;
    public static final int EEE_DD_MM_YY_HH_MM_ID = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDDMMyyHhMmShort;
    public static String eeeDDMMyyHhMmLong;
    public static final int EEE_DD_MM_YY_ID = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String eeeDDMMyyShort;
    public static String eeeDDMMyyLong;
    public static final int EEE_DD_MMM_YY_ID = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String eeeDDMMMyyShort;
    public static String eeeDDMMMyyLong;
    public static final int EEE_HH_MM_ID = DateFormatType.EEE_HH_MM.getValue();
    public static String eeeHhMm;
    public static final int DD_MM_ID = DateFormatType.DD_MM.getValue();
    public static String ddMMShort;
    public static String ddMMLong;
    public static final int DD_ID = DateFormatType.DD.getValue();
    public static String ddShort;
    public static final int HH_MM_ID = DateFormatType.HH_MM.getValue();
    public static String hhMm;
    public static final int EEE_DD_MMM_ID = DateFormatType.EEE_DD_MMM.getValue();
    public static String eeeDDMMMShort;
    public static String eeeDDMMMLong;
    public static final int EEE_DD_MM_ID = DateFormatType.EEE_DD_MM.getValue();
    public static String eeeDDMMShort;
    public static String eeeDDMMLong;
    public static final int EEE_DD_ID = DateFormatType.EEE_DD.getValue();
    public static String eeeDDShort;
    public static final int DD_MM_YYYY_ID = DateFormatType.DD_MM_YYYY.getValue();
    public static String ddMMyyyyHhMmShort;
    public static String ddMMyyyyHhMmLong;
    public static final int YYYY_MM_DD_ID = DateFormatType.YYYY_MM_DD.getValue();
    public static String yyyyMMddHhMm;

    /**
     * Used only by lookupFormat. formatPattern uses the ddMMyyPattern field directly when an id is
     * missing.
     */
    private static final int fallbackId = DateFormats.DD_MM_YY_ID;

    /**
     * Ten decoded pieces. Indices 3 to 9 are the building blocks joined with the separator.
     * Indices 0 to 2 are the date-order keys that getFormatIndex and parseOrder compare against.
     * Static fields initialise in textual order, so this array must stay above the static block or
     * the block would read null elements.
     */
    private static final String[] strings = {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };

    static {
        // The map must exist before any put below.
        formatCache = new HashMap<Integer, KeyedText>();
        // Settings must already answer during class loading, because the separator is read here
        // before any method runs.
        dateSeparator = Settings.getSeparator().getValue();

        // Worked case: with pieces P8, P4, P7 and separator S, this gives P8 S P4 S P7, and the
        // second variant swaps the first two pieces to P4 S P8 S P7.
        ddMMyyHhMmPattern = DateFormats.strings[8] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[7];
        yyMMddHhMmPattern = DateFormats.strings[4] + dateSeparator + DateFormats.strings[8] + dateSeparator + DateFormats.strings[7];
        formatCache.put(DD_MM_YY_HH_MM_ID, new KeyedText(ddMMyyHhMmPattern, yyMMddHhMmPattern, DD_MM_YY_HH_MM_ID));

        ddMMyyPattern = DateFormats.strings[8] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[3];
        mmDDyyPattern = DateFormats.strings[4] + dateSeparator + DateFormats.strings[8] + dateSeparator + DateFormats.strings[3];
        formatCache.put(DD_MM_YY_ID, new KeyedText(ddMMyyPattern, mmDDyyPattern, DD_MM_YY_ID));

        // Decoded whole rather than joined with dateSeparator. initFormats does not rebuild this
        // entry or the other decoded ones, so a later separator change leaves them as they are.
        ddMMMMMyyyyHhMmShort = decode(toChars(""));
        ddMMMMMyyyyHhMmLong = decode(toChars(""));
        formatCache.put(DD_MMMMM_YYYY_HH_MM_ID, new KeyedText(ddMMMMMyyyyHhMmShort, ddMMMMMyyyyHhMmLong, DD_MMMMM_YYYY_HH_MM_ID));

        ddMMMMMyyyyShort = decode(toChars(""));
        ddMMMMMyyyyLong = decode(toChars(""));
        formatCache.put(DD_MMMMM_YYYY_ID, new KeyedText(ddMMMMMyyyyShort, ddMMMMMyyyyLong, DD_MMMMM_YYYY_ID));

        ddMMMHhMmShort = decode(toChars(""));
        ddMMMHhMmLong = decode(toChars(""));
        formatCache.put(DD_MMM_HH_MM_ID, new KeyedText(ddMMMHhMmShort, ddMMMHhMmLong, DD_MMM_HH_MM_ID));

        ddMMMyyShort = decode(toChars(""));
        ddMMMyyLong = decode(toChars(""));
        formatCache.put(DD_MMM_YY_ID, new KeyedText(ddMMMyyShort, ddMMMyyLong, DD_MMM_YY_ID));

        ddMMMMMShort = decode(toChars(""));
        ddMMMMMLong = decode(toChars(""));
        formatCache.put(DD_MMMMM_ID, new KeyedText(ddMMMMMShort, ddMMMMMLong, DD_MMMMM_ID));

        ddMMMShort = decode(toChars(""));
        ddMMMLong = decode(toChars(""));
        formatCache.put(DD_MMM_ID, new KeyedText(ddMMMShort, ddMMMLong, DD_MMM_ID));

        eeeDDMMyyHhMmShort = DateFormats.strings[6] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[7];
        eeeDDMMyyHhMmLong = DateFormats.strings[5] + dateSeparator + DateFormats.strings[8] + dateSeparator + DateFormats.strings[7];
        formatCache.put(EEE_DD_MM_YY_HH_MM_ID, new KeyedText(eeeDDMMyyHhMmShort, eeeDDMMyyHhMmLong, EEE_DD_MM_YY_HH_MM_ID));

        eeeDDMMyyShort = DateFormats.strings[6] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[3];
        eeeDDMMyyLong = DateFormats.strings[5] + dateSeparator + DateFormats.strings[8] + dateSeparator + DateFormats.strings[3];
        formatCache.put(EEE_DD_MM_YY_ID, new KeyedText(eeeDDMMyyShort, eeeDDMMyyLong, EEE_DD_MM_YY_ID));

        eeeDDMMMyyShort = decode(toChars(""));
        eeeDDMMMyyLong = decode(toChars(""));
        formatCache.put(EEE_DD_MMM_YY_ID, new KeyedText(eeeDDMMMyyShort, eeeDDMMMyyLong, EEE_DD_MMM_YY_ID));

        eeeHhMm = decode(toChars(""));
        // Both slots hold the same pattern, so this entry stores no second variant.
        formatCache.put(EEE_HH_MM_ID, new KeyedText(eeeHhMm, eeeHhMm, EEE_HH_MM_ID));

        ddMMShort = DateFormats.strings[8] + dateSeparator + DateFormats.strings[4];
        ddMMLong = DateFormats.strings[4] + dateSeparator + DateFormats.strings[8];
        formatCache.put(DD_MM_ID, new KeyedText(ddMMShort, ddMMLong, DD_MM_ID));

        ddShort = DateFormats.strings[8];
        // Single piece with no separator. Both slots get the same value.
        formatCache.put(DD_ID, new KeyedText(ddShort, ddShort, DD_ID));

        hhMm = decode(toChars(""));
        formatCache.put(HH_MM_ID, new KeyedText(hhMm, hhMm, HH_MM_ID));

        eeeDDMMMShort = decode(toChars(""));
        eeeDDMMMLong = decode(toChars(""));
        formatCache.put(EEE_DD_MMM_ID, new KeyedText(eeeDDMMMShort, eeeDDMMMLong, EEE_DD_MMM_ID));

        eeeDDMMShort = DateFormats.strings[6] + dateSeparator + DateFormats.strings[4];
        eeeDDMMLong = DateFormats.strings[5] + dateSeparator + DateFormats.strings[8];
        formatCache.put(EEE_DD_MM_ID, new KeyedText(eeeDDMMShort, eeeDDMMLong, EEE_DD_MM_ID));

        eeeDDShort = DateFormats.strings[6];
        formatCache.put(EEE_DD_ID, new KeyedText(eeeDDShort, eeeDDShort, EEE_DD_ID));

        // Uses piece 9 as the last part where the DD_MM_YY entry uses piece 3.
        ddMMyyyyHhMmShort = DateFormats.strings[8] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[9];
        ddMMyyyyHhMmLong = DateFormats.strings[4] + dateSeparator + DateFormats.strings[8] + dateSeparator + DateFormats.strings[9];
        formatCache.put(DD_MM_YYYY_ID, new KeyedText(ddMMyyyyHhMmShort, ddMMyyyyHhMmLong, DD_MM_YYYY_ID));

        // The same joined pattern fills both slots, so the date order does not change the pieces
        // for this id.
        yyyyMMddHhMm = DateFormats.strings[9] + dateSeparator + DateFormats.strings[4] + dateSeparator + DateFormats.strings[8];
        formatCache.put(YYYY_MM_DD_ID, new KeyedText(yyyyMMddHhMm, yyyyMMddHhMm, YYYY_MM_DD_ID));
    }


    /**
     * Repeats only the separator-dependent part of the static block. HashMap.put replaces the
     * value under an existing id, so the map size stays the same and stale entries for these ids
     * are dropped.
     */
    static void initFormats() {
        boolean stop = BuildFlags.flag;
        dateSeparator = Settings.getSeparator().getValue();

        // The pieces and order match the static block exactly, so any change to a joined pattern
        // has to be made in both places.
        ddMMyyHhMmPattern = strings[8] + dateSeparator + strings[4] + dateSeparator + strings[7];
        yyMMddHhMmPattern = strings[4] + dateSeparator + strings[8] + dateSeparator + strings[7];
        formatCache.put(DateFormats.DD_MM_YY_HH_MM_ID, new KeyedText(ddMMyyHhMmPattern, yyMMddHhMmPattern, DateFormats.DD_MM_YY_HH_MM_ID));

        ddMMyyPattern = strings[8] + dateSeparator + strings[4] + dateSeparator + strings[3];
        mmDDyyPattern = strings[4] + dateSeparator + strings[8] + dateSeparator + strings[3];
        formatCache.put(DateFormats.DD_MM_YY_ID, new KeyedText(ddMMyyPattern, mmDDyyPattern, DateFormats.DD_MM_YY_ID));

        eeeDDMMyyHhMmShort = strings[6] + dateSeparator + strings[4] + dateSeparator + strings[7];
        eeeDDMMyyHhMmLong = strings[5] + dateSeparator + strings[8] + dateSeparator + strings[7];
        formatCache.put(DateFormats.EEE_DD_MM_YY_HH_MM_ID, new KeyedText(eeeDDMMyyHhMmShort, eeeDDMMyyHhMmLong, DateFormats.EEE_DD_MM_YY_HH_MM_ID));

        eeeDDMMyyShort = strings[6] + dateSeparator + strings[4] + dateSeparator + strings[3];
        eeeDDMMyyLong = strings[5] + dateSeparator + strings[8] + dateSeparator + strings[3];
        formatCache.put(DateFormats.EEE_DD_MM_YY_ID, new KeyedText(eeeDDMMyyShort, eeeDDMMyyLong, DateFormats.EEE_DD_MM_YY_ID));

        ddMMShort = strings[8] + dateSeparator + strings[4];
        ddMMLong = strings[4] + dateSeparator + strings[8];
        formatCache.put(DateFormats.DD_MM_ID, new KeyedText(ddMMShort, ddMMLong, DateFormats.DD_MM_ID));

        eeeDDMMShort = strings[6] + dateSeparator + strings[4];
        eeeDDMMLong = strings[5] + dateSeparator + strings[8];
        formatCache.put(DateFormats.EEE_DD_MM_ID, new KeyedText(eeeDDMMShort, eeeDDMMLong, DateFormats.EEE_DD_MM_ID));


        ddMMyyyyHhMmShort = strings[8] + dateSeparator + strings[4] + dateSeparator + strings[9];
        ddMMyyyyHhMmLong = strings[4] + dateSeparator + strings[8] + dateSeparator + strings[9];
        formatCache.put(DateFormats.DD_MM_YYYY_ID, new KeyedText(ddMMyyyyHhMmShort, ddMMyyyyHhMmLong, DateFormats.DD_MM_YYYY_ID));
        yyyyMMddHhMm = strings[9] + dateSeparator + strings[4] + dateSeparator + strings[8];
        formatCache.put(DateFormats.YYYY_MM_DD_ID, new KeyedText(yyyyMMddHhMm, yyyyMMddHhMm, DateFormats.YYYY_MM_DD_ID));
        if (ToggleFlags.toggled) {
            BuildFlags.flag = !stop;
        }

    }

    /**
     * Example: an id not present in the map yields ddMMyyPattern no matter which dateOrder is
     * passed, so callers never receive null.
     */
    static String formatPattern(int formatTypeId, String dateOrder) {
        KeyedText entry = formatCache.get(formatTypeId);
        return null != entry ? entry.getPattern(dateOrder) : ddMMyyPattern;
    }

    /**
     * Produces one formatted string for each map entry, in map iteration order. Because
     * initFormats runs first, the joined patterns use the separator currently in Settings.
     */
    static Vector<String> formatAll(Date d, String dateOrder) {
        boolean stop = BuildFlags.flag;
        initFormats();
        Vector<String> results = new Vector<String>();
        for (KeyedText entry : formatCache.values()) {
            if (stop) {
                return results;
            }
            results.add(formatWith(d, entry, dateOrder));
            if (stop) {
                break;
            }
        }

        return results;
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
     * which propagates to the caller.
     */
    private static String formatWith(Date d, KeyedText entry, String dateOrder) {
        SimpleDateFormat sdf = new SimpleDateFormat(entry.getPattern(dateOrder));
        return sdf.format(d);
    }

    /**
     * Returns a format id, not a position. For each entry in map iteration order it checks the
     * stored setting against the patterns for order keys strings[2], strings[1] and strings[0],
     * and stops at the first equal one. It returns -1 when no entry matches. A null setting value
     * would throw NullPointerException at equals.
     */
    static int getFormatIndex() {
        boolean stop = BuildFlags.flag;
        String current = Settings.getDateFormat().getValue();
        for (KeyedText entry : formatCache.values()) {
            boolean matches = current.equals(entry.getPattern(strings[2]));
            if (stop) {
                return matches ? 1 : 0;
            }
            if (matches ||
                    current.equals(entry.getPattern(strings[1])) ||
                    current.equals(entry.getPattern(strings[0]))) {
                return entry.getId();
            }
            if (stop) {
                break;
            }
        }

        return  -1;
    }

    /**
     * Uses the entry under fallbackId, which the static block stores at class load.
     */
    static String lookupFormat(String dateOrder) {
        return formatCache.get(fallbackId).getPattern(dateOrder);
    }

    /**
     * Uses the stored format setting as the pattern directly and does not look in formatCache.
     */
    public static String formatCurrent(Date d) {
        String pattern = Settings.getDateFormat().getValue();
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(d);
    }

    /**
     * Date order comes from Settings.getFormat(), and the pattern comes from the DD_MM_YY entry.
     */
    public static String formatShort(Date d) {
        String dateOrder = Settings.getFormat().getValue();
        SimpleDateFormat df = new SimpleDateFormat(formatPattern(DateFormats.DD_MM_YY_ID, dateOrder));
        return df.format(d);
    }

    /**
     * Uses the DD_MM entry, which has no year piece, with the same date order as formatShort.
     */
    public static String formatLong(Date d) {
        String dateOrder = Settings.getFormat().getValue();
        SimpleDateFormat df = new SimpleDateFormat(formatPattern(DateFormats.DD_MM_ID, dateOrder));
        return df.format(d);
    }

    /**
     * A new instance is built on each call, so each caller gets its own SimpleDateFormat.
     */
    public static SimpleDateFormat getDateFormat() {
        String dateOrder = Settings.getFormat().getValue();
        return new SimpleDateFormat(formatPattern(DateFormats.DD_MM_YY_ID, dateOrder));
    }

    /**
     * Produces the same text as formatShort, because both use the DD_MM_YY entry and the order
     * from Settings.getFormat().
     */
    public static String formatDefault(Date d) {
        return getDateFormat().format(d);
    }

    /**
     * strings[1] gives DMY and strings[0] gives MDY. Any other text, including strings[2], falls
     * through to YMD. A null argument throws NullPointerException.
     */
    public static DateOrder parseOrder(String dateOrder) {
        if (dateOrder.equals(strings[1])) {
            return DateOrder.DMY;
        } else if (dateOrder.equals(strings[0])) {
            return DateOrder.MDY;
        }

        // YMD by default
        return DateOrder.YMD;
    }

    // a single-character string gets an extra mask before decoding
    private static char[] toChars(String s) {
        // Any array whose length is not 1 is returned at once, because the loop body returns
        // before its condition is checked.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // A one-character array gets an extra XOR with 0x66 before decode, so a lone char c ends
        // up as c ^ 0x66 ^ 58.
        chars[0] ^= 0x66;
        return chars;
    }

    // strings are stored masked with a rotating five-value XOR key
    private static String decode(char[] chars) {
        // XORs each char in place with a key chosen by index mod 5. The keys cycle through 58, 44,
        // 62, 1 and 102; for example index 7 uses 62, since 7 % 5 = 2. Applying the same XOR twice
        // restores the input.
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on position, so shifting a stored string by one char changes
            // every result after that point.
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning returns the canonical String instance for these contents.
        return new String(chars).intern();
    }
}
