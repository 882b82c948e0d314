package com.brabeza.spv;

/**
 * Loads the document named by the frame's file path, holding the frame's load lock.
 */
public class LoadThread extends Thread {
	final AppFrameBase frame;

	public LoadThread(AppFrameBase frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.loadLock.acquireUninterruptibly();
		try {
			frame.loadDocument();
		} finally {
			frame.loadLock.release();
		}
	}
}
