/*
 * Stand-in for the ad library's banner view. There is no ad server here: a load tells the listener
 * on the main looper that the ad loaded, and the banner is a plain grey placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad: the listener set by the time the looper runs hears that it loaded. */
	public void loadAd(AdRequest request) {
		// Always reports a loaded ad; the real AdView fetches one over the network and can report
		// failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}
}
