/*
 * Holds a named selection in one of three forms: free text, a pair of value and index lists, or a
 * linked list of integer indices. setText clears both lists and the indices. setLists sets text to
 * empty and drops the indices. Callers tell the forms apart with isPlain, hasIndices and
 * hasSearchText. fixed and filtered are set only by the constructors.
 */
package com.brabeza.ui;

import com.brabeza.spv.Bootstrap;
import java.util.ArrayList;
import java.util.LinkedList;

public class ValueSet {
    private String name;
    /**
     * The constructor and setLists store copies of the caller's lists. The getters return these
     * internal lists themselves, so changes made through a getter reach this object.
     */
    private ArrayList<String> values;
    private ArrayList<Integer> indexes;
    /**
     * Stored without copying, unlike values and indexes, so this object and the caller share the
     * same list.
     */
    private LinkedList<Integer> indices;
    private String text;
    private boolean fixed;
    private boolean filtered;

    /**
     * text is kept as given. A null text later makes hasSearchText throw when it calls length().
     */
    public ValueSet(String name, String text) {
        this.name = name;
        this.text = text;
        values = null;
        indexes = null;
        indices = null;
        fixed = false;
        filtered = true;
    }

    /**
     * The lists are copied, so later changes to the caller's lists do not reach this set. A null
     * list makes the ArrayList copy constructor throw NullPointerException.
     */
    public ValueSet(String name, ArrayList<String> values, ArrayList<Integer> indexes, boolean fixed, boolean filtered) {
        this.name = name;
        this.values = new ArrayList<String>(values);
        this.indexes = new ArrayList<Integer>(indexes);
        this.text = "";
        this.indices = null;
        this.fixed = fixed;
        this.filtered = filtered;
    }

    public ValueSet(String name, LinkedList<Integer> indices) {
        this.name = name;
        this.values = null;
        this.indexes = null;
        this.text = "";
        this.indices = indices;
        this.fixed = false;
        this.filtered = true;
    }

    public boolean isFixed() {
        return fixed;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * Switches to the text form. A null argument later makes hasSearchText throw when it calls
     * length().
     */
    public void setText(String text) {
        this.text = text;
        values = null;
        indexes = null;
        indices = null;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes;
    }

    public void setLists(ArrayList<String> values, ArrayList<Integer> indexes) {
        this.values = new ArrayList<String>(values);
        this.indexes = new ArrayList<Integer>(indexes);
        this.text = "";
        this.indices = null;
    }

    public LinkedList<Integer> getIndices() {
        return indices;
    }

    /**
     * True for both the text form and the indices form, since only values is checked.
     */
    public boolean isPlain() {
        return values == null;
    }

    public boolean hasIndices() {
        return indices != null;
    }

    // a page filter/search text, not filter lists or row ids
    public boolean hasSearchText() {
        // For example, a set built with text "abc" returns true. After setLists it returns false,
        // because values is no longer null.
        return isPlain() && !hasIndices() && text.length() > 0;
    }

    public boolean isFiltered() {
        return filtered;
    }

    @Override
    public String toString() {
        // Output is the name and a table separator, then each value followed by another separator,
        // and finally a newline. When Bootstrap.debugMode is set, only the first value is appended
        // and the newline is left out.
        final boolean debug = Bootstrap.debugMode;
        final StringBuffer sb = new StringBuffer();
        sb.append(name).append(strings[1]);
        if (values != null) {
            for (String string : values) {
                sb.append(string).append(strings[0]);
                if (debug) {
                    return sb.toString();
                }
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Holds the two entries that toString uses.
     */
    private static final String[] strings;

    // decodes the string table used by this class
    static {
        // Slot 0 is filled first and slot 1 second, and the array is assigned to strings only
        // after slot 1 is written.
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
                            strings = table;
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
