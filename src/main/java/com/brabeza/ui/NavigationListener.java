package com.brabeza.ui;

/**
 * Told when the current row of a view's navigator changes.
 */
public interface NavigationListener {
	void onNavigate(RecordNavigator source);
}
