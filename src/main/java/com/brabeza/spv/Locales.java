/*
 * Every constant here is Locale.ROOT, so all of them compare equal and any lookup keyed by one
 * resolves exactly as a lookup keyed by any other.
 */
package com.brabeza.spv;

import java.util.Locale;

/** The locales the program names. Their names are hidden strings (blank), so each is the locale a blank name gives. */
public class Locales {
	/**
	 * Because these fields are identical, code that picks among them, such as trying a primary
	 * help locale and then a secondary one, reaches the same root locale at each step.
	 */
	public static final Locale defaultLocale = Locale.ROOT;
	public static final Locale recodedLocale = Locale.ROOT;
	public static final Locale STARTUP_ONLY_LOCALE = Locale.ROOT;
	public static final Locale PRIMARY_HELP_LOCALE = Locale.ROOT;
	public static final Locale PRIMARY_HELP_VARIANT = Locale.ROOT;
	public static final Locale PRIMARY_HELP_ALT_VARIANT = Locale.ROOT;
	public static final Locale SECONDARY_HELP_LOCALE = Locale.ROOT;
	public static final Locale SECONDARY_HELP_VARIANT = Locale.ROOT;
	public static final Locale TERTIARY_HELP_LOCALE = Locale.ROOT;
	public static final Locale FIRST_FONT_LOCALE = Locale.ROOT;
	public static final Locale FIRST_FONT_VARIANT = Locale.ROOT;
	public static final Locale SECOND_FONT_LOCALE = Locale.ROOT;
	public static final Locale SECOND_FONT_VARIANT = Locale.ROOT;
	public static final Locale SECOND_FONT_ALT_VARIANT = Locale.ROOT;
	public static final Locale THIRD_FONT_LOCALE = Locale.ROOT;
	public static final Locale THIRD_FONT_VARIANT = Locale.ROOT;
	public static final Locale FOURTH_FONT_LOCALE = Locale.ROOT;
	public static final Locale FOURTH_FONT_VARIANT = Locale.ROOT;
}
