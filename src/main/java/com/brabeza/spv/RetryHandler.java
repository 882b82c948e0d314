package com.brabeza.spv;

import com.brabeza.ui.ShadowInputDialog;

// a refused licence check: shows the licence prompt and tells whether the licence entered there is accepted
class RetryHandler {
	// reason: 1 no licence file, 2 mismatch, 3 expired, 4 blocked, 7 restricted
	static boolean handle(int reason) {
		ShadowInputDialog.show(null, reason != 1, false);
		return ShadowInputDialog.result == 1 && LicenseFile.matches(ShadowInputDialog.getEnteredText(), 0);
	}
}
