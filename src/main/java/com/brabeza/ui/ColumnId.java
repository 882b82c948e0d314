/*
 * A column type whose display names are looked up at class load as localized strings from three
 * decoded keys. The constructor passes its arguments to BaseColumnType and adds extra
 * configuration for kind 1 only. kindOf turns a position in the name table into the code that
 * BaseColumnType assigns to that name.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;
public class ColumnId extends BaseColumnType {
    public static final String[] columnNames = new String[] {
        ConfigUtil.getLocalizedString(decode("")),
        ConfigUtil.getLocalizedString(decode("")),
        ConfigUtil.getLocalizedString(decode(""))
    };

    // strings are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Only kind 1 gets the extra configure call with 4; every other kind keeps what the base
     * constructor set.
     */
    public ColumnId(String name, int index, int width, int kind) {
        super(name, index, width, kind);
        switch (kind) {
            case 1:
                configure(kind, 4);
                break;
        }
    }


    /**
     * index must be 0, 1 or 2, the positions in columnNames; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int kindOf(int index) {
        return  BaseColumnType.codeOf(columnNames[index]);
    }

}
