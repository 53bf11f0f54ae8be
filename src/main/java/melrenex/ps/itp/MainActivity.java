/*
 * Extends Application; getTracker ignores trackerId, so every TrackerName yields
 * GoogleAnalytics.getInstance for this application.
 */
package melrenex.ps.itp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The application; hands out the analytics tracker.
 */
public class MainActivity extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	public GoogleAnalytics getTracker(TrackerName trackerId) {
		return GoogleAnalytics.getInstance(this);
	}
}
