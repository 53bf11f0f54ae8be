/*
 * Robolectric tests of what follows when a ResultPage is left with back: an interstitial after
 * every second opening and a rating dialog after every tenth, counted in the "onOfSearch"
 * preference. The dialog's first item opens the store and stores "rated", and its second stores
 * "notRate"; either one stops later prompts. The third item stores nothing.
 */
package melrenex.ps.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {

	@Test
	public void backFromAnEvenOpeningShowsTheInterstitialOnce() {
		ActivityController<Search> search = Screens.search();
		Screens.submit(search.get(), "hello");
		openAndGoBack(search, 1);
		// Openings one, two and three give zero, one and one interstitial, so only an even opening
		// shows it.
		assertEquals(0, ShadowLog.getLogsForTag("Interstitial").size());
		openAndGoBack(search, 1);
		assertEquals(1, ShadowLog.getLogsForTag("Interstitial").size());
		openAndGoBack(search, 1);
		assertEquals(1, ShadowLog.getLogsForTag("Interstitial").size());
	}

	@Test
	public void backFromEveryTenthOpeningAsksForARatingLaterStoresNothing() {
		ActivityController<Search> search = Screens.search();
		Screens.submit(search.get(), "hello");
		SharedPreferences prefs = search.get().getSharedPreferences("MyPref", 0);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		openAndGoBack(search, 9);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		openAndGoBack(search, 1);
		// Ten openings hold five even ones, yet only four interstitials were logged: the tenth
		// showed the rating dialog instead.
		assertEquals(4, ShadowLog.getLogsForTag("Interstitial").size());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, prompt);
		assertTrue(shadowOf(prompt).getTitle().toString().startsWith("Enjoying"));
		shadowOf(prompt).clickOnItem(2);
		assertFalse(prefs.contains("rated") || prefs.contains("notRate"));
	}

	@Test
	public void noThanksOrRateNowEndsThePromptAndRateNowOpensTheMarket() {
		ActivityController<Search> search = Screens.search();
		Screens.submit(search.get(), "hello");
		SharedPreferences prefs = search.get().getSharedPreferences("MyPref", 0);
		// 19 plus this test's one opening makes the count 20, a multiple of ten, so the dialog
		// appears at once.
		prefs.edit().putInt("onOfSearch", 19).commit();
		openAndGoBack(search, 1);
		assertEquals(1, prompts());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(prefs.getBoolean("notRate", false));
		assertFalse(prefs.contains("rated"));
		// Openings 21 to 30 pass the next tenth but show no dialog while notRate is set.
		openAndGoBack(search, 10);
		assertEquals(1, prompts());

		prefs.edit().remove("notRate").commit();
		openAndGoBack(search, 10);
		assertEquals(2, prompts());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent market = shadowOf(search.get()).getNextStartedActivity();
		assertEquals("market://details?id=melrenex.ps.itp", market.getDataString());
		assertTrue(prefs.getBoolean("rated", false));
		openAndGoBack(search, 10);
		assertEquals(2, prompts());
	}

	private static long prompts() {
		// Counts every dialog shown so far in the test whose title starts with Enjoying;
		// String.valueOf turns a null title into "null" instead of throwing.
		return ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("Enjoying"))
				.count();
	}

	/** Opens the first row's ResultPage and leaves it with the back key, {@code times} times. */
	private static void openAndGoBack(ActivityController<Search> search, int times) {
		for (int i = 0; i < times; i++) {
			// Search is paused while the page is in front and resumed after the page is destroyed,
			// as on a device.
			search.pause();
			ActivityController<ResultPage> page = Screens.open(search.get(), 0);
			page.get().onBackPressed();
			page.pause().stop().destroy();
			search.resume();
		}
	}
}
