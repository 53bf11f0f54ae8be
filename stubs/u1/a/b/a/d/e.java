/*
 * Stand-in for the ad library's banner view. There is no ad server here: a load tells the listener
 * on the main looper that the ad loaded, and the banner is a plain grey placeholder.
 */
package u1.a.b.a.d;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class e extends View {
	private a listener;

	public e(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void setAdSize(d size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(a listener) {
		this.listener = listener;
	}

	/** Loads an ad: the listener set by the time the looper runs hears that it loaded. */
	public void a(c request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}
}
