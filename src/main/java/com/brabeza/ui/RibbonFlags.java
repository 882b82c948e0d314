package com.brabeza.ui;

// Ribbon bar's switch (false in every normal run).
class RibbonFlags {
	static boolean active;
}
