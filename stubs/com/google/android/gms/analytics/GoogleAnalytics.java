/*
 * Stand-in for the analytics library's activity tracker: screens report their start and stop to
 * it. There is no analytics service here, so it sends nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Its report methods do nothing here, unlike the library's.
 */
public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	/** A screen started. */
	public void reportActivityStart(Activity activity) {
	}

	/** A screen stopped. */
	public void reportActivityStop(Activity activity) {
	}
}
