/*
 * Holds an amount in a Period unit, rounded to two decimal places, and may be backed by a Duration
 * whose non-null text wins when rendering. Every constructor goes through assignValue; a null
 * Duration falls back to zero DAYS. toString returns an empty string for a zero value, and
 * otherwise appends a localized unit label taken from seven labels unmasked at class load.
 * toDisplayString swaps in the localized labels[0] when that result is empty and the value is
 * zero.
 */
package com.brabeza.ui;

import com.brabeza.Duration;
import com.brabeza.Period;
import com.brabeza.spv.ConfigUtil;

public class TimeSpan {
    double value = 0;
    Period unit;
    /**
     * If this is non-null and its getText is non-null, toString returns that text in place of the
     * value and unit.
     */
    Duration source = null;
    boolean flagged = false;
    private static final String[] labels;

    static {
        labels = new String[7];
        int arrayIndex = 0;
        String encoded = "";
        int prevState = -1;
        decode:
        do {
            int stateUsed = prevState;
            char[] arr = encoded.toCharArray();
            int len = arr.length;
            char[] arr2 = arr;
            int charIndex = len == 1 ? 0 : 1;
            int j = 0;
            int end = len;
            // XORs each char with 31, 38, 15, 62 or 102, chosen by j % 5. A one-char input
            // (charIndex 0) gets one pass before the length test, and an empty one skips the loop.
            for (; charIndex == 0 || (end = len) > j;) {
                char c = arr2[j];
                int key;
                switch (j % 5) {
                    default: key = 102; break;
                    case 0: key = 31; break;
                    case 1: key = 38; break;
                    case 2: key = 15; break;
                    case 3: key = 62; break;
                }
                arr2[j] = (char)(c ^ (key));
                j++;
                if ((end = len) != 0) charIndex = 1;
                else {
                    arr2 = arr;
                    j = len;
                }
            }

            String s = new String(arr2).intern();
            // State -1 fills index 0, states 0 to 4 fill indexes 1 to 5, and state 5 fills index 6
            // and stops, so all seven slots are set before the class is used.
            switch (stateUsed) {
                case 0: labels[arrayIndex] = s; prevState = 1; encoded = ""; arrayIndex = 2; break;
                case 1: labels[arrayIndex] = s; prevState = 2; encoded = ""; arrayIndex = 3; break;
                case 2: labels[arrayIndex] = s; prevState = 3; encoded = ""; arrayIndex = 4; break;
                case 3: labels[arrayIndex] = s; prevState = 4; encoded = ""; arrayIndex = 5; break;
                case 4: labels[arrayIndex] = s; prevState = 5; encoded = ""; arrayIndex = 6; break;
                case 5: labels[arrayIndex] = s; break decode;
                default: labels[arrayIndex] = s; prevState = 0; encoded = ""; arrayIndex = 1; break;
            }
        } while (true);
    }

    public TimeSpan(double value, Period unit) {
        assignValue(value, unit);
    }

    public TimeSpan(Period unit) {
        assignValue(0, unit);
    }

    /**
     * The Duration is kept even when it is null, so toString can test it. Its amount still passes
     * through assignValue, so getValue returns the rounded amount, not the raw one.
     */
    public TimeSpan(Duration duration) {
        source = duration;
        if (source != null) {
            assignValue(duration.getAmount(), duration.getPeriod());
        } else {
            assignValue(0, Period.DAYS);
        }
    }

    // Rounds the value to two decimal places.
    private void assignValue(double value, Period unit) {
        // Multiplies by 100, rounds to a whole number and divides by 100. For example, 1.256
        // becomes about 125.6, rounds to 126 and is stored as 1.26.
        this.value = value;
        this.unit = unit;
        this.value *= 100;
        this.value = Math.round(this.value) / 100D;
    }

    public double getValue() {
        return value;
    }

    public String toDisplayString() {
        String s = this.toString();
        // The fallback applies only when both the text is empty and the value is zero. Empty
        // Duration text with a nonzero value is returned empty.
        if (s.isEmpty() && 0.0 == value) s = "" + ConfigUtil.getLocalizedString(labels[0]);
        return s;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public String toString() {
        if (source != null) {
            String s = source.getText();
            if (s != null) return s;
        }
        // Zero renders as an empty string with no unit, which is the case toDisplayString
        // replaces.
        if (value == 0) return "";
        String label = "";
        // Label indexes by unit: YEARS 3, QUARTERS 6, MONTHS 0, DAYS 5, HOURS 2, MINUTES 1. Any
        // other Period leaves the label empty, and a null unit makes the enum switch throw
        // NullPointerException.
        switch (unit) {
            case YEARS: label = ConfigUtil.getLocalizedString(labels[3]);
                break;
            case QUARTERS: label = ConfigUtil.getLocalizedString(labels[6]);
                break;
            case MONTHS: label = ConfigUtil.getLocalizedString(labels[0]);
                break;
            case DAYS: label = ConfigUtil.getLocalizedString(labels[5]);
                break;
            case HOURS: label = ConfigUtil.getLocalizedString(labels[2]);
                break;
            case MINUTES: label = ConfigUtil.getLocalizedString(labels[1]);
                break;
        }
        String v = Double.toString(value);
        // When the number text ends with a non-empty labels[4], its last two characters are cut
        // before the unit label is appended. Because the value is rounded, the text has at most
        // two fraction digits unless Double.toString uses exponent form for magnitudes of 1e7 or
        // more.
        if (!labels[4].isEmpty() && v.endsWith(labels[4])) {
            v = v.substring(0, v.length() - 2);
        }
        return v + label;
    }
}
