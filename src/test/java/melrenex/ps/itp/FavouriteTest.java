/*
 * Robolectric tests of favourites. A row's star adds or removes its id in the comma-separated
 * "fav" string of the "MyPref" preferences and swaps its drawable. The Favourite screen lists
 * those ids, deletes only in delete mode after a confirming dialog, and closes its connection on
 * back. Each test starts from Screens.search(), so FirstView has opened the database.
 */
package melrenex.ps.itp;

import static melrenex.ps.itp.Screens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	@Test
	public void theStarTogglesTheIdNewestFirstAndShowsWhetherItIsIn() {
		Search search = Screens.search().get();
		Screens.submit(search, "good");
		View star = star(search, 1);
		star.performClick();
		star(search, 0).performClick();
		// Query "good" lists ids 2 then 3; starring row 1 (id 3) and then row 0 (id 2) gives
		// "2,3", so the newest id goes in front.
		assertEquals("2,3", fav(search));
		assertEquals(R.drawable.btn_fav2, shadowOf(star.getBackground()).getCreatedFromResId());

		// A second tap on the same star removes id 3 and leaves "2".
		star.performClick();
		assertEquals("2", fav(search));
		assertEquals(R.drawable.btn_fav1, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	@Test
	public void favouritesListInSavedOrderAndDeleteOnlyInDeleteModeAfterAsking() {
		Search search = Screens.search().get();
		Screens.submit(search, "good");
		star(search, 1).performClick();
		star(search, 0).performClick();
		FirstView home = Screens.home();
		home.findViewById(R.id.fvbtn_fav).performClick();
		Favourite favourite = Screens.follow(home, Favourite.class).get();
		assertEquals(Arrays.asList("2", "3"), ids(favourite.getListAdapter()));

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(favourite.getListView()).performItemClick(0);
		// Outside delete mode a row tap opens no dialog, so the latest dialog is still the one
		// from before.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		View edit = favourite.findViewById(R.id.fbtn_edit);
		edit.performClick();
		assertEquals(R.drawable.btn_done, shadowOf(edit.getBackground()).getCreatedFromResId());
		assertTrue(((TextView) favourite.findViewById(R.id.ftv_1)).getText().toString().startsWith("Delete"));
		shadowOf(favourite.getListView()).performItemClick(0);
		// The dialog's second item leaves both rows in place.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("2", "3"), ids(favourite.getListAdapter()));
		// A star tapped off here stays off when another row is deleted.
		favourite.getListAdapter().getView(1, null, favourite.getListView()).findViewById(R.id.rbtn_fav).performClick();
		shadowOf(favourite.getListView()).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("3"), ids(favourite.getListAdapter()));
		// The preference is empty: id 3 left through its star and id 2 through the delete, while
		// the list still shows row 3.
		assertEquals("", fav(favourite));

		favourite.findViewById(R.id.fbtn_back).performClick();
		assertTrue(favourite.isFinishing());
		// Back finished the screen and closed the connection in favourite.db, so a query on it
		// throws.
		assertThrows(IllegalStateException.class, () -> favourite.db.rawQuery("SELECT * FROM itp", null));
	}

	@Test
	public void theMenuKeyOpensMenuPageWhichLeadsToFavourites() {
		Search search = Screens.search().get();
		search.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		MenuPage menu = Screens.follow(search, MenuPage.class).get();
		menu.findViewById(R.id.mbtn_fav).performClick();
		Screens.follow(menu, Favourite.class);
		menu.findViewById(R.id.mbtn_back).performClick();
		assertTrue(menu.isFinishing());
	}

	private static View star(Search search, int position) {
		return search.getListAdapter().getView(position, null, search.getListView()).findViewById(R.id.rbtn_fav);
	}

	private static String fav(android.content.Context context) {
		// Mode 0 is MODE_PRIVATE; an absent key reads as the empty string.
		return context.getSharedPreferences("MyPref", 0).getString("fav", "");
	}
}
