package com.brabeza.ui;

// clicks counted on the licence prompt while debugging
class ClickCounter {
	static int count;
}
