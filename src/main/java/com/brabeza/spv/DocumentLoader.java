package com.brabeza.spv;

import com.brabeza.AppSettings;

// told of each document that is loaded (AppFrameBase.finishLoad)
public interface DocumentLoader {
	void load(AppSettings document);
}
