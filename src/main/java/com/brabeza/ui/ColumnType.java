/*
 * Column type that extends BaseColumnType, sharing one table of nine localized codes that is built
 * once when the class loads. The constructor passes its arguments to the superclass, then
 * configures itself according to the size argument. getCodeValue maps an index into that table to
 * a value through codeOf.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;

public class ColumnType  extends BaseColumnType {


    /**
     * Nine entries, filled once by the static block; each one is a masked constant that is
     * unmasked and then passed through ConfigUtil.getLocalizedString.
     */
    public static final String[] codes;

    static {
        final String[] strings = new String[9];
        strings[0] = ConfigUtil.getLocalizedString(decode(""));
        strings[1] = ConfigUtil.getLocalizedString(decode(""));
        strings[2] = ConfigUtil.getLocalizedString(decode(""));
        strings[3] = ConfigUtil.getLocalizedString(decode(""));
        strings[4] = ConfigUtil.getLocalizedString(decode(""));
        strings[5] = ConfigUtil.getLocalizedString(decode(""));
        strings[6] = ConfigUtil.getLocalizedString(decode(""));
        strings[7] = ConfigUtil.getLocalizedString(decode(""));
        strings[8] = ConfigUtil.getLocalizedString(decode(""));
        codes = strings;
    }

    public ColumnType(final String title, final int id, final int align, final int size) {
        super(title, id, align, size);


        // Size 1 calls configure(size, 1) and returns, unless ResultTableModel.bailOut is set; in
        // that case it falls through and also calls configure(size, 2). Sizes 4 and 5 call
        // configure(size, 2) only, and any other size configures nothing.
        switch (size) {
        case 1 :
            configure(size, 1);
            if (!ResultTableModel.bailOut)
                return;
        case 4 :
        case 5 :
            configure(size, 2);
            break;
        default:
        }
    }

    public static int getCodeValue(final int index) {
       // The index must be 0 to 8, or codes[index] throws ArrayIndexOutOfBoundsException.
       return codeOf(codes[index]);
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char _tmp = chars[index];
            // The key cycles every five characters, so index 7 uses 75 because 7 % 5 == 2; XOR
            // undoes itself, so applying the same key twice restores the input.
            switch (index % 5) {
            case 0 : _tmp ^= 77; break;
            case 1 : _tmp ^= 41; break;
            case 2 : _tmp ^= 75; break;
            case 3 : _tmp ^= 56; break;
            default : _tmp ^= 60; break;
            }
            chars[index] = _tmp;
        }
        return new String(chars).intern();
    }
}
