/*
 * Supplies one file extension and a localized description to the inherited options behaviour, both
 * taken from two decoded strings. The constructor fills the inherited extensions field, and
 * getDescription looks up its text on every call.
 */
package com.brabeza.ui;

import com.brabeza.spv.ConfigUtil;

public class ValidationRule extends BaseOptions
{
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
    }

    public ValidationRule() {
        // A one-element array, so exactly one extension is set.
        extensions = new String[]{strings[0]};
    }

    @Override
    public String getDescription() {
        // Looked up on each call rather than cached.
        return ConfigUtil.getLocalizedString(strings[1]);
    }

    // Strings are stored XOR-masked with a five-value rolling key
    private static String decode(String s) {
        // Uses its own five-value mask cycle with no single-character case; for example, index 8
        // gives 8 % 5 = 3 and uses mask 97.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
