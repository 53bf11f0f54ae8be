/*
 * Stand-in for the ad library's interstitial. There is no ad server here: a load tells the
 * listener on the main looper that the ad loaded, and showing only logs that it was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Sets the listener. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Always succeeds, unlike the real load.
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	/** Whether an ad has loaded. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad. */
	public void show() {
		// Only logs here; the real InterstitialAd shows a full-screen ad.
		Log.i("Interstitial", "interstitial shown");
	}
}
