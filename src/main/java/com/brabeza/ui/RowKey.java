/*
 * Identifies a row by a pair of Integers and records the RowSet it belongs to. Equality and
 * hashing use only the two numbers, so keys from different RowSets with the same pair are equal.
 * toString joins both numbers with decoded separators, and the static getters read the parts of a
 * given key.
 */
package com.brabeza.ui;

class RowKey {
    private Integer primary;
    private Integer secondary;
    final RowSet owner;

    // strings are stored XOR-encoded
    private static final String[] strings = {
            decode(""), decode("")
    };

    /**
     * Uses the same position-based XOR decoding as elsewhere, with this class's own five keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private RowKey(RowSet owner, Integer primary, Integer secondary) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public String toString() {
        return strings[1] + primary + strings[0] + secondary;
    }

    @Override
    public boolean equals(Object o) {
        // Compares primary and secondary only and ignores owner. The argument must be a RowKey and
        // both parts must be non-null, since the cast and the equals calls need them.
        RowKey other = (RowKey)o;
        return primary.equals(other.primary) && secondary.equals(other.secondary);
    }

    @Override
    public int hashCode() {
        // Agrees with equals because it uses the same two values; for primary 2 and secondary 5 it
        // gives 31 * 2 + 5 = 67.
        return 31 * primary.hashCode() + secondary.hashCode();
    }

    static Integer getPrimary(RowKey key) {
        return key.primary;
    }

    static Integer getSecondary(RowKey key) {
        return key.secondary;
    }
}
