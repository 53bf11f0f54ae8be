/*
 * Stand-in for the analytics library's activity tracker: screens report their start and stop to
 * it. There is no analytics service here, so it sends nothing.
 */
package u1.a.b.a.e;

import android.app.Activity;
import android.content.Context;

public class d {
	private static final d instance = new d();

	public static d a(Context context) {
		return instance;
	}

	/** A screen started. */
	public void a(Activity activity) {
	}

	/** A screen stopped. */
	public void b(Activity activity) {
	}
}
