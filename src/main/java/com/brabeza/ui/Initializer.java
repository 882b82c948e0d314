package com.brabeza.ui;

/**
 * Start-up step of main, after the settings are read.
 */
public class Initializer {
}
