/*
 * Test helpers that drive the app as a user would. search() builds FirstView, taps its Search
 * button and opens the Search it started; submit, open and follow move on from there, and idle
 * runs the main looper's due work.
 */
package melrenex.ps.itp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Follows the app from FirstView the way its buttons and rows lead. */
class Screens {

	/** Opens the screen that {@code from} started last, checking that it is {@code expected}. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// Takes the next started intent off the queue, so each start is followed once; when
		// nothing was started, intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** FirstView, then its Search button; the ads' loads have answered. */
	static ActivityController<Search> search() {
		// Var's static flags outlive a test, so they are cleared before each new run.
		Var.promptRate = false;
		Var.promptIntAd = false;
		// AsyncTask background work now runs at once on the calling thread; the following idle
		// delivers its result to the screen.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FirstView home = home();
		home.findViewById(R.id.fvbtn_search).performClick();
		ActivityController<Search> search = follow(home, Search.class);
		idle();
		return search;
	}

	static FirstView home() {
		return Robolectric.buildActivity(FirstView.class).setup().get();
	}

	static void submit(Search search, String query) {
		search.searchBar.setQuery(query, true);
		idle();
	}

	/** Taps row {@code position} of the search list and opens the ResultPage it starts. */
	static ActivityController<ResultPage> open(Search search, int position) {
		shadowOf(search.getListView()).performItemClick(position);
		return follow(search, ResultPage.class);
	}

	static List<String> ids(ListAdapter adapter) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row's tag gives its id; a null adapter gives an empty list.
			ids.add(adapter.getView(i, null, null).getTag().toString());
		}
		return ids;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
