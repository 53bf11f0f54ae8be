/*
 * Stand-in for the ad library's interstitial. There is no ad server here: a load tells the
 * listener on the main looper that the ad loaded, and showing only logs that it was shown.
 */
package u1.a.b.a.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class h {
	private a listener;
	private boolean loaded;

	public h(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Sets the listener. */
	public void a(a listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(c request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	/** Whether an ad has loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad. */
	public void b() {
		Log.i("Interstitial", "interstitial shown");
	}
}
