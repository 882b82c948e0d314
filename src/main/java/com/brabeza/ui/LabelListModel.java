/*
 * Serves a fixed list of five labels to a Swing list component. Size and entries come straight
 * from the labels array, which is filled at construction from the decoded strings in the order 4,
 * 1, 0, 3, 2. The ChartView passed in is kept as owner.
 */
package com.brabeza.ui;

import javax.swing.AbstractListModel;

class LabelListModel extends AbstractListModel {
    String[] labels = {
            strings[4],
            strings[1],
            strings[0],
            strings[3],
            strings[2] };

    final ChartView owner;
    LabelListModel(ChartView chartView) {
        owner = chartView;
    }

    public int getSize() {
        return labels.length;
    }

    /**
     * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public Object getElementAt(int index) {
        return labels[index];
    }
    
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 107; break;
                case 1: key = 116; break;
                case 2: key = 126; break;
                case 3: key = 17; break;
                default: key = 55; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
