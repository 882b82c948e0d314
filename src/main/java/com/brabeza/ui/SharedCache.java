package com.brabeza.ui;

/**
 * The printing cache (AppFrameBase.cache).
 */
public class SharedCache {
}
