/*
 * Robolectric tests of Search and the screens it leads to. Typing searches after a pause and
 * submit searches at once. A tapped row opens ResultPage and counts the opening, sound buttons
 * play raw clips and release their players, and a long press offers copying. recordSounds hooks
 * ShadowMediaPlayer so that played and players record, in order, every clip asked for and every
 * player made.
 */
package melrenex.ps.itp;

import static melrenex.ps.itp.Screens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final List<DataSource> played = new ArrayList<>();
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void recordSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every clip lasts 500 ms of looper time and prepares with no delay.
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void typingSearchesAfterAPauseLang1PrefixFirstThenLang2AndAnEmptyQueryListsNothing() throws Exception {
		Search search = Screens.search().get();
		search.searchBar.setQuery("pa", false);
		// Half a second of looper time after typing, no search has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(search.getListAdapter());
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// "Pasta" starts with it; "Non ti preoccupare" and "Mi piace la pasta" hold it in lang2.
		assertEquals(Arrays.asList("10", "6", "11"), ids(search.getListAdapter()));

		search.searchBar.setQuery("", false);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// An empty query sets an adapter with no rows rather than leaving the old one.
		assertEquals(0, search.getListAdapter().getCount());

		// Back within the pause closes the database before the search would run.
		search.searchBar.setQuery("pa", false);
		search.onBackPressed();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(search.isFinishing());
	}

	@Test
	public void submitSearchesAtOnceAndAQuoteIsSearched() {
		Search search = Screens.search().get();
		Screens.submit(search, "don't");
		// An apostrophe in the query still finds row 6.
		assertEquals(Arrays.asList("6"), ids(search.getListAdapter()));

		// The next search, run as on its own thread, leaves the rows on screen until it ends.
		List<Runnable> running = new ArrayList<>();
		// Tasks now queue in running; running the first does the search on the test thread, and
		// the rows change only when the looper delivers the result.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		search.searchBar.setQuery("good", true);
		running.get(0).run();
		assertEquals(Arrays.asList("6"), ids(search.getListAdapter()));
		Screens.idle();
		assertEquals(Arrays.asList("2", "3"), ids(search.getListAdapter()));
	}

	@Test
	public void aTappedRowOpensItsCategoryCountedInHistoryWithTheBanner() {
		ActivityController<Search> controller = Screens.search();
		Search search = controller.get();
		// Screens.search idled the looper, so the stub banner's load has already been reported.
		assertTrue(Var.adreceived);
		Screens.submit(search, "thank");
		controller.pause();
		ActivityController<ResultPage> page = Screens.open(search, 0);
		ResultPage result = page.get();
		assertEquals("4", result.getIntent().getStringExtra("itemId"));
		assertEquals("Greetings", ((TextView) result.findViewById(R.id.textView4)).getText());
		assertEquals(Arrays.asList("1", "2", "3", "4"), ids(result.getListAdapter()));
		SharedPreferences prefs = result.getSharedPreferences("MyPref", 0);
		// Each opening adds one to onOfSearch, and the opened id goes at the front of hist,
		// followed by a comma.
		assertEquals(1, prefs.getInt("onOfSearch", 0));
		assertTrue(prefs.getString("hist", "").startsWith("4,"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1.5 s the shared banner sits at index 1 of thisView; destroy must remove it, since
		// a view that has a parent can't be added to the next page.
		assertEquals(Var.adView, result.thisView.getChildAt(1));
		result.findViewById(R.id.btn_back).performClick();
		page.pause().stop().destroy();
		assertNull(Var.adView.getParent());

		// A page left before its banner is due never takes it.
		ActivityController<ResultPage> quick = Screens.open(search, 0);
		quick.get().onBackPressed();
		quick.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(Var.adView.getParent());
	}

	@Test
	public void soundButtonsPlayTheRowAndPlayAllPlaysEveryRowInTurnAndAllAreReleased() {
		Search search = Screens.search().get();
		Screens.submit(search, "good");
		// Row 1 of "good" is id 3, whose clip is raw resource a_3.
		search.getListAdapter().getView(1, null, search.getListView()).findViewById(R.id.rbtn_sound).performClick();
		assertEquals(Arrays.asList(sound(search, "3")), played);
		ResultPage result = Screens.open(search, 0).get();
		result.getListAdapter().getView(0, null, result.getListView()).findViewById(R.id.rbtn_sound).performClick();
		playFor(500);
		// END is the state after release(), so both players, the search row's and the page's, were
		// released when their 500 ms clips ended.
		assertEquals(Arrays.asList(State.END, State.END), states());

		played.clear();
		players.clear();
		result.findViewById(R.id.btn_playall).performClick();
		assertEquals(Arrays.asList(sound(result, "1"), sound(result, "2"), sound(result, "3"), sound(result, "4")), played);
		// Play all prepares the four clips at once and starts only the first.
		assertEquals(Arrays.asList(State.STARTED, State.PREPARED, State.PREPARED, State.PREPARED), states());
		playFor(500);
		assertEquals(Arrays.asList(State.END, State.STARTED, State.PREPARED, State.PREPARED), states());
		playFor(1500);
		// The other three clips run 500 ms each, so 1500 ms more ends all four.
		assertEquals(Arrays.asList(State.END, State.END, State.END, State.END), states());

		players.clear();
		search.getSharedPreferences("MyPref", 0).edit().putString("fav", "5").commit();
		FirstView home = Screens.home();
		home.findViewById(R.id.fvbtn_fav).performClick();
		Favourite favourite = Screens.follow(home, Favourite.class).get();
		favourite.getListAdapter().getView(0, null, favourite.getListView()).findViewById(R.id.rbtn_sound).performClick();
		// The play-all clips fill indices 0 to 3, so the favourite's clip is the fifth.
		assertEquals(Arrays.asList(sound(favourite, "5")), played.subList(4, 5));
		playFor(500);
		assertEquals(Arrays.asList(State.END), states());
	}

	@Test
	public void longPressCopiesThePhraseOnlyWhenCopyIsChosen() {
		Search search = Screens.search().get();
		Screens.submit(search, "hello");
		ListView list = search.getListView();
		View row = search.getListAdapter().getView(0, null, list);
		ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);

		row.findViewById(R.id.result_row_tv_lang2).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// This holds only because the clipboard starts empty.
		assertTrue(!clipboard.hasPrimaryClip());

		row.findViewById(R.id.result_row_tv_lang2).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Ciao", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("CopyOK", ShadowToast.getTextOfLatestToast());
	}

	private List<State> states() {
		List<State> states = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			states.add(player.getState());
		}
		return states;
	}

	private static void playFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static DataSource sound(Context context, String itemId) {
		// getIdentifier gives 0 for a missing resource, which yields a source that matches no
		// played clip.
		int resId = context.getResources().getIdentifier("a_" + itemId, "raw", context.getPackageName());
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
	}
}
