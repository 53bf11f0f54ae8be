/*
 * One Robolectric test of the launch path, run with the database file removed. Splash must start
 * an activity within about five seconds and finish. The intent must resolve to FirstView, and
 * FirstView built from it must hold rows in table itp and show a view reading Search. print walks
 * the view tree to collect the visible text.
 */
package melrenex.ps.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: Splash, as the launcher opens it, leads to FirstView on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensFirstViewWithTheBundledDatabase() throws Exception {
		// FirstView uses this path for package melrenex.ps.itp; removing the file makes FirstView
		// copy the asset again.
		new File("/data/data/melrenex.ps.itp/database.sqlite").delete();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = null;
		// Polls in real time with 50 waits of 100 ms, so Splash has up to five seconds; the loop
		// ends at the first started intent.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("Splash started nothing", next);
		assertTrue(splash.get().isFinishing());
		ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
		assertEquals(FirstView.class.getName(), target.activityInfo.name);

		FirstView firstView = Robolectric.buildActivity(FirstView.class, next).setup().get();
		Cursor rows = FirstView.db.rawQuery("SELECT * FROM itp", null);
		assertTrue(rows.getCount() > 0);
		rows.close();

		StringBuilder shown = new StringBuilder();
		print(firstView.getWindow().getDecorView(), shown);
		System.out.println("FirstView shows:" + shown);
		assertTrue(shown.toString().contains("Search"));
	}

	private static void print(View view, StringBuilder shown) {
		// Buttons are TextViews, so their labels are collected too.
		if (view instanceof TextView && view.isShown()) {
			shown.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
