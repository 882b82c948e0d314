package com.brabeza.ui;

/**
 * The page settings for printing (AppFrameBase.getOptions).
 */
public class PrintSettings {
}
