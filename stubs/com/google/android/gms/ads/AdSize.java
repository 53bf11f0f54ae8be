/*
 * Stand-in for the ad library's banner sizes.
 */
package com.google.android.gms.ads;

public class AdSize {
	/** The banner that spans the screen's width. */
	public static final AdSize SMART_BANNER = new AdSize();
}
