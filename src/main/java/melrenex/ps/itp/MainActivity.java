package melrenex.ps.itp;

import android.app.Application;

import u1.a.b.a.e.d;

/**
 * The application; hands out the analytics tracker.
 */
public class MainActivity extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	public d getTracker(TrackerName trackerId) {
		return d.a(this);
	}
}
