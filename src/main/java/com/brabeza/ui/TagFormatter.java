/*
 * Builds a markup string by placing fixed fragments from strings around a caller's text.
 * buildMarkup optionally passes the text through wrapText, then picks the fragments between the
 * leading strings[6] and the text by type. Both methods share the static toggleCount and
 * AppFrameBase.debugMode: wrapText increments the counter while debugMode is set, and buildMarkup
 * with type 2 flips debugMode when the counter is nonzero.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
public class TagFormatter {
    /**
     * Starts at 0; within this class only wrapText changes it, and only while
     * AppFrameBase.debugMode is true.
     */
    public static int toggleCount;
    private static final String[] strings;

    static {
        // String constants are stored XOR-scrambled and restored here.
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

    public TagFormatter()
    {
    }

    /**
     * With c the content: type 2 and a zero counter give strings[6], strings[2], c, strings[5];
     * type 2 with a nonzero counter gives strings[6], strings[2], strings[4], strings[3], c,
     * strings[5]; type 3 gives strings[6], strings[4], c, strings[5] when the counter is zero and
     * strings[6], strings[4], strings[3], c, strings[5] otherwise; any other type gives
     * strings[6], strings[3], c, strings[5].
     */
    public static String buildMarkup(String text, boolean wrap, int type)
    {
        // The counter is read before wrapText runs, so an increment made while wrapping does not
        // change the branch taken in this call.
        int count = toggleCount;
        StringBuffer stringbuffer = new StringBuffer("");
        String content = text;
        if (wrap)
            content = wrapText(text);
        stringbuffer.append(strings[6]);
        switch (type)
        {
        case 2:
            stringbuffer.append(strings[2]);
            if (count == 0)
            {
                stringbuffer.append("");
                stringbuffer.append(content);
                stringbuffer.append(strings[5]);
                return stringbuffer.toString();
            }
            AppFrameBase.debugMode = !AppFrameBase.debugMode;
            // falls through
        case 3:
            stringbuffer.append(strings[4]);
            if (count == 0)
            {
                stringbuffer.append("");
                stringbuffer.append(content);
                stringbuffer.append(strings[5]);
                return stringbuffer.toString();
            }
            break;

        default:
            break;
        }
        stringbuffer.append(strings[3]);
        stringbuffer.append("");
        stringbuffer.append(content);
        stringbuffer.append(strings[5]);
        return stringbuffer.toString();
    }

    /**
     * Returns strings[1], text, strings[0] joined; a null text is appended by StringBuffer as the
     * four characters null.
     */
    protected static String wrapText(String text)
    {
        int count = toggleCount;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(strings[1]);
        stringbuffer.append(text);
        stringbuffer.append(strings[0]);
        String result = stringbuffer.toString();
        if (AppFrameBase.debugMode)
            toggleCount = count + 1;
        return result;
    }

}
