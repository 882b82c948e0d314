package com.brabeza.spv;

import java.awt.event.KeyAdapter;

/**
 * Key listener of the frame itself.
 */
public class FrameKeyListener extends KeyAdapter {
	public FrameKeyListener(AppFrameBase frame) {
	}
}
