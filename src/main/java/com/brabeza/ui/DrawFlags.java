/*
 * Holds one shared switch, singleStep, which starts false.
 */
package com.brabeza.ui;

public class DrawFlags {
    public static boolean singleStep = false;
}
