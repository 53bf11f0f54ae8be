/*
 * Searches a two-language phrase table in an encrypted SQLite database as the user types or
 * submits, and lists the matching rows with copy, favourite and sound actions. onCreate copies the
 * bundled database from assets when the file is absent, opens it with the passphrase in Var.dk,
 * and wires the search view: text changes go through prepareToSearch's one-second debounce, while
 * a submit starts a Searching task at once. Searching runs search on a worker thread, which fills
 * dataset through resultFromDb and loadData; back on the UI thread, afterSearch calls updateList
 * only if the query is still the current one. Favourites are kept as a comma-separated id string
 * under "fav" in the "MyPref" preferences, and banner and interstitial ads are set up at creation
 * and shown on demand.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

public class Search extends ListActivity {
	/**
	 * Opened in onCreate and closed by the back button and onBackPressed; loadData queries it from
	 * the Searching worker thread.
	 */
	public SQLiteDatabase sdb = null;
	public SharedPreferences settings;
	/**
	 * Editor of settings, reused by addFav for every favourite change.
	 */
	public SharedPreferences.Editor editor;
	public ProgressDialog progress;

	/**
	 * Time of the latest text change or submit; the delayed check in prepareToSearch measures the
	 * typing pause against it.
	 */
	public Date lastEnteredDate;
	public String lastEnteredWord;

	public Context ctx;
	public SearchView searchBar;
	public EditText searchBar2;
	public ClipData clip;
	public ClipboardManager clipboard;
	public android.text.ClipboardManager clipboard_o;

	public LinearLayout thisView;
	/**
	 * XOR-ed position by position with a fixed 21-character string in initVar, so it must hold at
	 * least 21 characters or charAt throws.
	 */
	public static String key = "123450781234aa7812345";
	/**
	 * The current query; search and afterSearch compare a task's own query with it to drop work
	 * for text that has since changed.
	 */
	public String searchWord = "";
	public ArrayList<String> notInList = new ArrayList<>();  // this ArrayList is use to keep id of all those result row
																														// that already retrieve into the search result.
																														// No duplicate.

	public class result {
		/**
		 * Value of the row's id column; used as row tag, favourite id, sound resource suffix and
		 * the "itemId" extra for ResultPage.
		 */
		public String itemId;
		public String cat;
		public String subcat;
		public String catorder;
		public String lang1;
		public String lang2;
	}

	/**
	 * Rows of the latest search in query order; search replaces it with a new list, and updateList
	 * may swap in a per-language list before handing it to a new adapter.
	 */
	public ArrayList<result> dataset = new ArrayList<>();
	/**
	 * The per-language groups that updateList merges into dataset; search clears these four lists
	 * before each query.
	 */
	public ArrayList<result> dataset_lang1 = new ArrayList<>();
	public ArrayList<result> dataset_lang2 = new ArrayList<>();
	public ArrayList<result> dataset_lang1_related = new ArrayList<>();
	public ArrayList<result> dataset_lang2_related = new ArrayList<>();
	/**
	 * True while the banner is attached to thisView; search detaches it on an empty query, and the
	 * banner's onAdLoaded attaches it when waitAdDisplayed asks for that.
	 */
	public boolean adDisplayed = false;
	public boolean waitAdDisplayed = false;
	public boolean intAdLoaded = false;
	public boolean bgColor;
	public Handler mHandler;
	/**
	 * Chooses which language group updateList puts first; search resets it to false.
	 */
	public boolean lang2First;
	public boolean related_lang2First;
	public InterstitialAd interstitialAd;
	public boolean wordSearch = true;
	public boolean searchRelated = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// getActionBar exists from API 11, so older devices skip hiding it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null)
				actionBar.hide();
		}
		//======================================
		thisView = (LinearLayout) findViewById(R.id.containerS);
		ctx = this;
		settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = settings.edit();
		// ClipData-based clipboards start at API 11; copy picks the same branch to decide which
		// manager to use.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			clipboard_o = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// Start activity tracking.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// Location of the working database copy; installDb fills it from the bundled asset on
		// first run.
		File database = new File("/data/data/" + this.getPackageName()
				+ "/database.sqlite");

		if (!database.exists()) {
			this.installDb();
		}
		// Var.dk must already hold the passphrase, which initVar derives.
		sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"
				+ this.getPackageName() + "/database.sqlite", Var.dk, null);

		Button btn_back = (Button) findViewById(R.id.shbtn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The database is closed before the screen finishes so the handle is not left
				// open.
				sdb.close();
				finish();
			}
		});

		searchBar = (SearchView) findViewById(R.id.searchView1);

		// Expands the search view at once so the field is ready for typing without a tap.
		searchBar.onActionViewExpanded();

		searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				lastEnteredDate = new Date();
				lastEnteredWord = newText;
				searchWord = newText;
				// A change only schedules a debounced check instead of querying on every
				// keystroke.
				prepareToSearch(searchWord);
				wordSearch = false;
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String newText) {
				searchBar.clearFocus();
				lastEnteredDate = new Date();
				lastEnteredWord = newText;
				searchWord = newText;
				// A submit searches immediately, with no debounce.
				new Searching(ctx).execute(searchWord);
				wordSearch = false;
				// Returning false lets the SearchView also carry out its default submit handling.
				return false;
			}

		});
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

             public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (searchBar.hasFocus()) searchBar.clearFocus();
             }
             public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
             }
        });
		// initIntAd must precede loadInterstitial, which calls loadAd on the interstitialAd it
		// creates.
		initBannerAd();
		initIntAd();
		loadInterstitial();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Menu key is handled here, opening MenuPage; every other key keeps its default
		// behaviour.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		}
		startActivity(new Intent(this, MenuPage.class));
		return true;
	}

	@Override
	public void onBackPressed() {
		Log.d("onBackPressed", "onBackPressed");
		sdb.close();
		finish();
	}

	private void prepareToSearch(String thisWord) {
		searchWord = thisWord;
		// Created on the UI thread from the text listener, so the delayed check runs on that
		// thread as well.
		final Handler handler = new Handler();
		// Search only once typing has paused for about a second.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Every keystroke posts its own check, and only the check after a pause of at
				// least 999 ms searches. With keys at 0 and 500 ms, the first check (at 1000) sees
				// a 500 ms gap and skips; the second (at 1500) runs. None runs once the screen is
				// left, as leaving closes the database.
				if (!isFinishing() && (new Date().getTime() - lastEnteredDate.getTime()) >= 999) {
					// Reads searchWord when it fires, so it searches the latest text rather than
					// the text of the keystroke that posted it.
					new Searching(ctx).execute(searchWord);
				}
			}
		}, 1000);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row is a result from the adapter's list; its id and category go to ResultPage.
		Intent intent = new Intent(this, ResultPage.class);
		intent.putExtra("itemId", ((result) l.getItemAtPosition(position)).itemId);
		intent.putExtra("catId", ((result) l.getItemAtPosition(position)).cat);
		startActivity(intent);
	}

	public void onResume() {
		super.onResume();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Both Var flags are one-shot: each is cleared after acting, so the prompt or ad appears
		// once per time it is set.
		if (Var.promptRate){
			rate();
			Var.promptRate=false;
		}
		if (Var.promptIntAd){
			showInterstitial();
			Var.promptIntAd=false;
		}
	}

	@Override
	public void onPause() {
		// Stop is reported here and again in onStop, matching the starts reported from onCreate
		// and onResume.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	/**
	 * Derives the database passphrase into Var.dk by XOR-ing each of 21 characters of a fixed
	 * string with the character at the same position in key; onCreate needs it set before it opens
	 * the database.
	 */
	public static void initVar() {
        char[] dkd = new char[21];

        dkd[0] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(0) ^ key.charAt(0));
        dkd[1] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(1) ^ key.charAt(1));
        dkd[2] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(2) ^ key.charAt(2));
        dkd[3] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(3) ^ key.charAt(3));
        dkd[4] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(4) ^ key.charAt(4));
        dkd[5] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(5) ^ key.charAt(5));
        dkd[6] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(6) ^ key.charAt(6));
        dkd[7] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(7) ^ key.charAt(7));
        dkd[8] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(8) ^ key.charAt(8));
        dkd[9] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(9) ^ key.charAt(9));
        dkd[10] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(10) ^ key.charAt(10));
        dkd[11] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(11) ^ key.charAt(11));
        dkd[12] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(12) ^ key.charAt(12));
        dkd[13] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(13) ^ key.charAt(13));
        dkd[14] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(14) ^ key.charAt(14));
        dkd[15] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(15) ^ key.charAt(15));
        dkd[16] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(16) ^ key.charAt(16));
        dkd[17] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(17) ^ key.charAt(17));
        dkd[18] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(18) ^ key.charAt(18));
        dkd[19] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(19) ^ key.charAt(19));
        dkd[20] = (char) ("BSWUXZSrpAVPPRsYBTrgq".charAt(20) ^ key.charAt(20));


        Var.dk = new String(dkd);
	}

	/**
	 * Runs search off the UI thread and returns the query it ran, so onPostExecute can tell
	 * whether that query is still current before updating the list.
	 */
	public class Searching extends AsyncTask<String, Void, String> {
		public Context context;
		public ProgressDialog prog;

		public Searching(Context areaContext) {
			this.context = areaContext;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Each search keeps its own dialog, so overlapping searches each dismiss their own.
			prog = new ProgressDialog(Search.this);

			prog.setTitle(getResources()
					.getString(R.string.loadingTitle) + " ...");
			prog.show();
		}

		@Override
		public String doInBackground(String... params) {
			// dataset is filled on the worker thread; the list reaches the adapter only later, in
			// onPostExecute.
			search(params[0]);
			return params[0];
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			// The list is updated before the dialog is dismissed, so the loading dialog covers the
			// adapter swap.
			afterSearch(result);
			prog.dismiss();
			// API 11 and later clear the SearchView's focus; older devices hide the keyboard of
			// searchBar2 instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				if (searchBar.hasFocus()) {
					searchBar.clearFocus();
				}
			} else {
				hideSoftKeyboard(searchBar2);
			}

		}

		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Example: typing "ca" then "cat" starts two tasks; when the "ca" task finishes, searchWord is
	 * "cat", so its rows are not shown.
	 */
	private void afterSearch(String searchWord2) {
		// Only show results that still match the current query.
		if (searchWord2.equals(searchWord)) {
			updateList();
		}
	}

	public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	/**
	 * Builds the query for one language and hands it to loadData: language 1 matches lang1 by
	 * prefix, language 2 matches lang2 anywhere and excludes ids already found, and the row limit
	 * shrinks by the rows already found. Example: lang1 returns 12 rows, so related is 12 and the
	 * lang2 query is limited to 48.
	 */
	private void resultFromDb(String str, int lang, int related) {
		int maxItem = 60;
		// Results already found count against the total limit.
		maxItem = maxItem - related;
		// Quotes are doubled because the text is placed inside a single-quoted SQL literal.
		str = str.replace("'", "''");
		str = str.toLowerCase();
		String SQLQ2;
		switch (lang) {
			case 1:
				SQLQ2 = "SELECT * FROM itp where lang1 like '" + str + "%' LIMIT " + maxItem;
				break;
			case 2:
				// notInList prints as "[3, 7]", which the replaces turn into the id list "(3, 7)".
				SQLQ2 = "SELECT * FROM itp where lang2 like '%" + str + "%' and id not in " + notInList.toString().replace("[", "(").replace("]", ")") + " LIMIT " + maxItem;
				break;
			default:
				SQLQ2 = "";
		}
		// Any language other than 1 or 2 builds no query and returns without reading anything.
		if (SQLQ2.length() < 1) return;
		loadData(SQLQ2, lang);
	}

	/**
	 * Runs the query, appends one result per row to dataset and each id to notInList; it returns
	 * null in every case.
	 */
	private Runnable loadData(String SQLQ1, int lang) {
		if (SQLQ1.length() < 1) return null;
		Cursor data = sdb.rawQuery(SQLQ1, null);
		// The activity manages the cursor until it has been read, then it is closed.
		this.startManagingCursor(data);

		if (data.getCount() > 0) {
			data.moveToFirst();
			// Every row gets its own result object, so the entries in dataset never share one
			// instance.
			result tempData = new result();
			while (!data.isAfterLast()) {
				tempData = new result();
				tempData.itemId = data.getString(data.getColumnIndex("id"));
				tempData.cat = data.getString(data.getColumnIndex("cat"));
				tempData.subcat = data.getString(data.getColumnIndex("subcat"));
				tempData.catorder = data.getString(data.getColumnIndex("catorder"));
				tempData.lang1 = data.getString(data.getColumnIndex("lang1"));
				tempData.lang2 = data.getString(data.getColumnIndex("lang2"));

				dataset.add(tempData);
				notInList.add(data.getString(data.getColumnIndex("id")));

				data.moveToNext();
			}
		}
		// The activity stops managing the cursor before it is closed, so it is not touched again
		// on later lifecycle events.
		stopManagingCursor(data);
		data.close();
		return null;
	}

	/**
	 * Synchronized on the activity together with updateList, so a worker-thread search and a
	 * UI-thread list update never run at the same time.
	 */
	private synchronized void search(String str) {
		// All lists are reset first, so ids excluded in the previous search don't filter this one.
		// dataset gets a new list, as the adapter on screen still reads the old one.
		notInList.clear();
		dataset = new ArrayList<>();
		dataset_lang1.clear();
		dataset_lang2.clear();
        dataset_lang1_related.clear();
        dataset_lang2_related.clear();
		lang2First = false;
		related_lang2First = false;
		// The escaped copy is only tested for emptiness; resultFromDb escapes str itself.
		String findStr = str.replace("'","''");
		if (findStr.equals("")) {
			// An empty query runs no SQL and leaves dataset as the new empty list, so the next
			// updateList shows an empty list; the banner is removed only if it sits in thisView.
			if (adDisplayed && Var.adView.getParent() == thisView) {
				thisView.removeView(Var.adView);
				adDisplayed = false;
			}
		} else {
			// related counts the rows found so far. Example: lang1 returns 35 rows, so related is
			// 35 and lang2 is skipped; with 12 rows, lang2 is queried next. The loop also stops as
			// soon as searchWord changes mid-search.
			int related = 0;
			int currentLang = 1;
			// Query lang1 first, then lang2, while the query is still current.
			while (related < 30 && currentLang < 3 && str.equals(searchWord)){
				resultFromDb(str, currentLang, related);
				related=dataset.size();
				currentLang++;
			}
		}
	}

	/**
	 * Merges the per-language groups into dataset and sets a new adapter. When all four groups are
	 * empty, as search leaves them, no branch changes dataset and the rows appear in query order.
	 */
	public synchronized void updateList() {
		// Exactly one row in each language empties the result.
		if (dataset_lang1.size() == 1 && dataset_lang2.size() == 1){
			dataset.clear();
		} else if (lang2First) {
			if (dataset_lang1.size() > 1){
				dataset_lang2.addAll(dataset_lang1);
			}
			if (dataset_lang2.size() > 1){
					dataset = dataset_lang2;
			} else {
				dataset.clear();
			}
		} else {
			// A lone lang1 row is dropped; dataset is replaced only when the merged lang1 list has
			// more than one entry, otherwise it is kept unchanged.
			if (dataset_lang1.size() == 1){
				dataset_lang1.clear();
			}
			if (dataset_lang2.size() > 1){
				dataset_lang1.addAll(dataset_lang2);
			}
			if (dataset_lang1.size() > 1){
				dataset = dataset_lang1;
			}
		}
		// Related rows follow the main rows, in the order chosen by related_lang2First, and each
		// group is added only if it has more than one entry.
		if (related_lang2First){
			if (dataset_lang2_related.size() > 1){
				dataset.addAll(dataset_lang2_related);
			}
			if (dataset_lang1_related.size() > 1){
				dataset.addAll(dataset_lang1_related);
			}
		} else {
			if (dataset_lang1_related.size() > 1){
				dataset.addAll(dataset_lang1_related);
			}
			if (dataset_lang2_related.size() > 1){
				dataset.addAll(dataset_lang2_related);
			}
		}
		// A new adapter each time; search assigns a fresh dataset, so the previous adapter keeps
		// reading its own list.
		this.setListAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, dataset));
	}

	public static class ViewHolder {
		public TextView textView;
	}

	/**
	 * Plays the raw resource named "a_" plus the id, e.g. id "42" plays a_42.
	 */
	public void playSound(String filename) {
		MediaPlayer mp = MediaPlayer.create(Search.this, getResources()
				.getIdentifier("a_" + filename, "raw", this.getPackageName()));
		// The player is released once the sound has played.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer done) {
				done.release();
			}
		});
		mp.start();
	}

	/**
	 * Inflates a new result_row for every position, without reusing convertView, and wires
	 * long-press copy, the favourite toggle and the sound button to that row's item.
	 */
	public class MyAdapter extends ArrayAdapter<result> {
		public MyAdapter(Context context, int textViewResourceId,
				List<result> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View someView = inflater.inflate(R.layout.result_row, null, false);
			// getItem reads the adapter's own list, which a newer search does not touch.
			someView.setTag(getItem(position).itemId);
			// Alternate row background colours by position.
			if (position % 2 == 0) {
				someView.setBackgroundColor(Color.parseColor("#EBF4FA"));
				bgColor = true;
			} else {
				someView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				bgColor = false;
			}

			TextView tv_lang1 = (TextView) someView
					.findViewById(R.id.result_row_tv_lang1);
			TextView tv_lang2 = (TextView) someView
					.findViewById(R.id.result_row_tv_lang2);

			tv_lang1.setText(getItem(position).lang1);
			// The text is stored as the tag so the shared long-click handler copies the text of
			// the view it was attached to.
			tv_lang1.setTag(getItem(position).lang1);
			tv_lang2.setText(getItem(position).lang2);
			tv_lang2.setTag(getItem(position).lang2);

			tv_lang1.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					copy(v.getTag().toString());
					// Returning false leaves the long click unconsumed, so other handlers may also
					// respond.
					return false;
				}
			});

			tv_lang2.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					copy(v.getTag().toString());
					return false;
				}
			});

			Button btn_fav = (Button) someView.findViewById(R.id.rbtn_fav);
			// The id in the tag tells the click handler which item to toggle.
			btn_fav.setTag(getItem(position).itemId);
			// The icon shows whether the id is currently among the favourites.
			if (ifExistInList(getItem(position).itemId)) {
				btn_fav.setBackgroundResource(R.drawable.btn_fav2);
			} else {
				btn_fav.setBackgroundResource(R.drawable.btn_fav1);
			}
			btn_fav.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// addFav toggles the id, so the icon is re-read from the stored list
					// afterwards rather than simply flipped.
					addFav(v.getTag().toString());
					if (ifExistInList(v.getTag().toString())) {
						v.setBackgroundResource(R.drawable.btn_fav2);
					} else {
						v.setBackgroundResource(R.drawable.btn_fav1);
					}

				}
			});

			Button btn_sound = (Button) someView.findViewById(R.id.rbtn_sound);
			btn_sound.setTag(getItem(position).itemId);
			btn_sound.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playSound(v.getTag().toString());

				}
			});

			return someView;
		}
	}

	/**
	 * Toggles id in the stored favourites and commits at once. Example: "5,9" with id 9 becomes
	 * "5"; with id 3 it becomes "3,5,9".
	 */
	private void addFav(String id) {
		String favList = settings.getString("fav", "");
		String[] fav = favList.split(",");
		ArrayList<String> favArr = new ArrayList<String>(Arrays.asList(fav));
		favArr = ifDuliplicate("addFav", favArr, id);
		favList = TextUtils.join(",", favArr);
		editor.putString("fav", favList);
		editor.commit();
	}

	/**
	 * Removes v wherever it is found; in "addFav" mode v is then put at the front only if it was
	 * absent, which makes repeated calls toggle it, while in "addHist" mode v always ends up at
	 * the front.
	 */
	private ArrayList<String> ifDuliplicate(String io, ArrayList<String> arr,
			String v) {
		int found = 0;
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).equals(v)) {
				arr.remove(v);
				found = 1;
			}
		}

		if ((io == "addHist") || (io == "addFav") && (found == 0)) {
			arr.add(0, v);
		}
		return arr;
	}

	/**
	 * Whole comma-separated entries are compared, so id "12" does not match a stored "123".
	 */
	private boolean ifExistInList(String id) {
		String favList = settings.getString("fav", "");
		String[] fav = favList.split(",");
		ArrayList<String> favArr = new ArrayList<String>(Arrays.asList(fav));
		for (int i = 0; i < favArr.size(); i++) {
			if (favArr.get(i).equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Offers Copy and Cancel; choosing Copy puts the text on the clipboard manager matching the
	 * API level set up in onCreate, and Cancel just closes the dialog.
	 */
	public void copy(String message) {
		final String copyString = message;
		final CharSequence[] options = {
				getResources().getString(R.string.copy),
				getResources().getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.copy) + " \""
				+ message + "\"");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						clip = ClipData.newPlainText("copy", copyString);
						clipboard.setPrimaryClip(clip);
					} else {
						clipboard_o.setText(copyString);
					}
					Toast.makeText(
							Search.this,
							getResources().getString(R.string.copy) + "OK",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		builder.show();
	}

	private void installDb() {
		try {
			// SQLCipher's native libraries are loaded before the database is used.
			SQLiteDatabase.loadLibs(this);

			FileOutputStream output = new FileOutputStream("data/data/"
					+ this.getPackageName() + "/database.sqlite");
			InputStream db = this.getAssets().open("databases/itp.db");

				// Copies the asset in 1 KB chunks; each write uses the byte count read, so a short
				// final chunk is copied exactly, and read's -1 ends the loop.
				final int BUFFER_SIZE = 1024;
				byte[] mBuffer = new byte[BUFFER_SIZE];
				int mLength;
				while ((mLength = db.read(mBuffer)) > -1) {
					output.write(mBuffer, 0, mLength);
				}
				db.close();
				output.close();

		} catch (IOException e) {
			// A partial copy is removed, so the next start copies again.
			new File("/data/data/" + this.getPackageName() + "/database.sqlite").delete();
			// Rethrowing stops creation of the screen instead of letting it open a database that
			// was never copied.
			throw new RuntimeException(e);
		}
	}

	/**
	 * On first launch it would store default settings; otherwise it reinstalls the database when
	 * the stored dbVersion is not "1.0.0" and increments the launch count.
	 */
	private void setPref() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (sharedPreferences.getString("firstLauch", "") == null) {
			editor.putString("originalLocale", getResources()
					.getConfiguration().locale.toString());
			editor.putString("dbVersion", "1.0.0");
			editor.putInt("onOfLauch", 1);
			editor.putInt("onOfSearch", 0);
			editor.putBoolean("rated", false);
			editor.putBoolean("notRate", false);
			editor.commit();
		} else {
			// Check whether db up-to-dated or not if not then update
			String dbVersion = sharedPreferences.getString("dbVersion", "");
			if (!dbVersion.equals("1.0.0")) {
				installDb();
			}

			editor.putInt("onOfLauch",
					sharedPreferences.getInt("onOfLauch", 0) + 1);
		}
	}

	public void rate() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
        // The prompt is skipped once either flag is set. "Later" stores nothing, so the prompt
        // can come back.
        if (sharedPreferences.getBoolean("rated", false) || sharedPreferences.getBoolean("notRate", false)) {
            return;
        }
		final CharSequence[] items = { getResources().getString(R.string.rateNow),
				getResources().getString(R.string.noThanks),
				getResources().getString(R.string.later) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.rateTitle)
				+ "\n" + "★★★★★");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					// Opens the store app page, falling back to the web page when no app handles
					// the market URI.
					final String appPackageName = getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}
					SharedPreferences sharedPreferences = getSharedPreferences(
							"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("rated", true);
					editor.commit();
				}

				if (item == 1) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("notRate", true);
					editor.commit();
				}

			}
		});
		builder.show();
	}

	/*
	 *	Ad stuff
	 */
	public void initBannerAd() {
		// The banner lives in the shared Var.adView, which search also reads when it detaches the
		// banner.
		Var.adView = new AdView(this);
		Var.adView.setAdSize(AdSize.SMART_BANNER);
		Var.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest request = builder.build();

		Var.adView.loadAd(request);

		Var.adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				String msg = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
			}

			@Override
			public void onAdLoaded() {
				// The banner is attached at index 2 of thisView only if a display was requested,
				// it is not shown yet and it has no parent elsewhere.
				Var.setAdreceived(true);

				if (waitAdDisplayed && !adDisplayed
						&& Var.adView.getParent() == null) {
					thisView.addView(Var.adView, 2);
					adDisplayed = true;
					waitAdDisplayed = false;
				}
			}

		});
	}

	/**
	 * Interstitial Ad
	 */
	private void initIntAd() {
		// Must run before loadInterstitial; intAdLoaded records the load, while showInterstitial
		// checks isLoaded itself.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String str = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				Log.d("AD", str);
			}

			@Override
			public void onAdLoaded() {
				intAdLoaded = true;
			}

		});

	}

	public void loadInterstitial() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest request = builder.build();
		interstitialAd.loadAd(request);
	}

	public void showInterstitial() {
		// Nothing is shown when the ad has not loaded.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Maps the ad error codes 0 to 3 to readable text; any other code gives an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case 0:
			errorReason = "Internal error";
			break;
		case 1:
			errorReason = "Invalid request";
			break;
		case 2:
			errorReason = "Network Error";
			break;
		case 3:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

}
