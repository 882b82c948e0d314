/*
 * Order of day, month and year in the document's date settings.
 */
package com.brabeza;

public enum DateOrder {
	DMY, MDY, YMD
}
