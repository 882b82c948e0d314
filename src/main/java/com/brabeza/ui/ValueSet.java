package com.brabeza.ui;

import com.brabeza.spv.Bootstrap;
import java.util.ArrayList;
import java.util.LinkedList;

public class ValueSet {
    private String name;
    private ArrayList<String> strings;
    private ArrayList<Integer> numbers;
    private LinkedList<Integer> indices;
    private String text;
    private boolean negated;
    private boolean expanded;

    public ValueSet(String name, String text) {
        this.name = name;
        this.text = text;
        strings = null;
        numbers = null;
        indices = null;
        negated = false;
        expanded = true;
    }

    public ValueSet(String name, ArrayList<String> values, ArrayList<Integer> numbers, boolean negated, boolean expanded) {
        this.name = name;
        this.strings = new ArrayList<String>(values);
        this.numbers = new ArrayList<Integer>(numbers);
        this.text = "";
        this.indices = null;
        this.negated = negated;
        this.expanded = expanded;
    }

    public ValueSet(String name, LinkedList<Integer> indices) {
        this.name = name;
        this.strings = null;
        this.numbers = null;
        this.text = "";
        this.indices = indices;
        this.negated = false;
        this.expanded = true;
    }

    public boolean isFixed() {
        return negated;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        strings = null;
        numbers = null;
        indices = null;
    }

    public ArrayList<String> getValues() {
        return strings;
    }

    public ArrayList<Integer> getIndexes() {
        return numbers;
    }

    public void setLists(ArrayList<String> strings, ArrayList<Integer> numbers) {
        this.strings = new ArrayList<String>(strings);
        this.numbers = new ArrayList<Integer>(numbers);
        this.text = "";
        this.indices = null;
    }

    public LinkedList<Integer> getIndices() {
        return indices;
    }

    public boolean isPlain() {
        return strings == null;
    }

    public boolean hasIndices() {
        return indices != null;
    }

    // a page filter/search text, not filter lists or row ids
    public boolean hasSearchText() {
        return isPlain() && !hasIndices() && text.length() > 0;
    }

    public boolean isFiltered() {
        return expanded;
    }

    @Override
    public String toString() {
        final boolean f = Bootstrap.debugMode;
        final StringBuffer sb = new StringBuffer();
        sb.append(name).append(strings2[1]);
        if (strings != null) {
            for (String string : strings) {
                sb.append(string).append(strings2[0]);
                if (f) {
                    return sb.toString();
                }
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    private static final String[] strings2;

    // decodes the string table used by this class
    static {
        String[] table = new String[2];
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            while (true) {
                if (stage == 0) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 60;
                                break;
                            case 1:
                                key = 95;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 91;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    stage = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            table[slot] = value;
                            strings2 = table;
                            break decode;
                        default:
                            table[slot] = value;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                stage = 0;
            }
        }
    }
}
