/*
 * Holds five string values behind plain getters and setters. toString renders them as one line,
 * with each value preceded by a label decoded when the class loads.
 */
package com.brabeza.ui;

public class ValueBundle {

    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    /**
     * Decoded once at class load. toString uses them out of index order, as described there.
     */
    private static final String[] labels = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Concatenation turns a null field into the text "null", so unset values still produce
        // output.
        sb.append(labels[0] + first);
        sb.append(labels[1] + second);
        // The third value takes labels[3] and the fourth takes labels[4]. The fifth, appended
        // last, takes labels[2].
        sb.append(labels[3] + third);
        sb.append(labels[4] + fourth);
        sb.append(labels[2] + fifth);

        return sb.toString();
    }

    // labels are stored masked with a rotating five-value XOR key
    private static String decode(String s) {
        // XORs each char with a key that cycles through 56, 66, 49, 8 and 42 by index mod 5; for
        // example index 6 uses 66, since 6 % 5 = 1. The length guard returns an empty input
        // unchanged without entering the loop.
        char[] chars = s.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
