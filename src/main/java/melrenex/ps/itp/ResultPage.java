/*
 * Shows the entries of one category from the shared database as a list of two-language rows, each
 * with a favourite toggle and a button that plays a bundled audio clip. onCreate counts visits in
 * the "MyPref" preferences, puts the opened item at the front of a history list, and wires the
 * back and play-all buttons. init then loads the rows through loadData into MyAdapter, and loadAd
 * attaches the shared ad view after a delay. Favourites and history are both stored as
 * comma-joined id strings in the same preferences: addFav and addHist rewrite them through
 * ifDuliplicate, and ifExistInList reads them back. Leaving through the back button or the back
 * key runs onLeave, which sets flags in Var from the visit count before the activity finishes.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.analytics.GoogleAnalytics;

public class ResultPage extends ListActivity {

	/**
	 * Builds each row from the activity's dataset field, not from the list given to the
	 * constructor, so the two must be the same list, which loadData ensures.
	 */
	public class MyAdapter extends ArrayAdapter<result> {
		/**
		 * The resource id only feeds the superclass; getView inflates result_row itself, so that
		 * id never shapes a row.
		 */
		public MyAdapter(Context context, int textViewResourceId, List<result> objects) {
			      super(context, textViewResourceId, objects);
			}
		 @Override 
		 public View getView(final int position, View convertView, ViewGroup parent) {
		 
		      // assign the view we are converting to a local variable
		      View v = convertView;
		 
		      // a new row view is always inflated, the converted view is not reused
		      
		         LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         v = inflater.inflate(R.layout.result_row,null, false);        	 
				 // The row's tag holds the item id; the play-all handler reads it back from each
				 // rebuilt row to fill its playlist.
				 v.setTag(dataset.get(position).itemId);
	        	 // The shade follows the row's position, so even rows and odd rows differ.
	        	 if (position % 2 == 0){
	        		 v.setBackgroundColor(Color.parseColor("#EBF4FA"));
	        		 bgColor = true;
	        	 }else{
	        		 v.setBackgroundColor(Color.parseColor("#FFFFFF"));
	        		 bgColor = false;
	        	 }
				 TextView tv_result_row_tv_lang1 = (TextView)v.findViewById(R.id.result_row_tv_lang1);
				 TextView tv_result_row_tv_lang2 = (TextView)v.findViewById(R.id.result_row_tv_lang2);
	        	 tv_result_row_tv_lang1.setText(dataset.get(position).lang1);
				 // The tag keeps the row's text so the long-click handler can pass it to copy
				 // without going back to dataset.
				 tv_result_row_tv_lang1.setTag(dataset.get(position).lang1); //for copy
				 tv_result_row_tv_lang2.setText(dataset.get(position).lang2);
				 tv_result_row_tv_lang2.setTag(dataset.get(position).lang2); //for copy
				 tv_result_row_tv_lang1.setOnLongClickListener(
					     new View.OnLongClickListener() {
					       public boolean onLongClick(View v) {
								 copy(v.getTag().toString());
					         // Returning false leaves the long click unconsumed.
					         return false;
					       }
					     }
					     );
				 tv_result_row_tv_lang2.setOnLongClickListener(
					     new View.OnLongClickListener() {
					       public boolean onLongClick(View v) {
								 copy(v.getTag().toString());
					         return false;
					       }
					     }
					     );

				 Button favBtn = (Button)v.findViewById(R.id.rbtn_fav);
				 favBtn.setTag(dataset.get(position).itemId);
				 // The favourite state is read from preferences for each row built, so the icon
				 // matches what addFav last stored: btn_fav2 when the id is in the list, btn_fav1
				 // otherwise.
				 if (ifExistInList(dataset.get(position).itemId)){
					 favBtn.setBackgroundResource(R.drawable.btn_fav2);
				 }else{
					 favBtn.setBackgroundResource(R.drawable.btn_fav1);
				 }
				 favBtn.setOnClickListener(new View.OnClickListener() {		   
		             public void onClick(View v) {
						 // addFav toggles the id in the stored list, and the icon is then
						 // recomputed from storage rather than flipped locally; for example, with
						 // favourites "3,7", tapping 7 leaves "3", and tapping 9 gives "9,3".
						 addFav(v.getTag().toString());
						 	if (ifExistInList(v.getTag().toString())){
							 	v.setBackgroundResource(R.drawable.btn_fav2);
							}else{
							 	v.setBackgroundResource(R.drawable.btn_fav1);
						}
					 }	
				 });
				 
				 Button soundBtn = (Button)v.findViewById(R.id.rbtn_sound);
				 // playSound maps this id to the raw resource named "a_" plus the id.
				 soundBtn.setTag(dataset.get(position).itemId);
				 soundBtn.setOnClickListener(new View.OnClickListener() {		   
		             public void onClick(View v) {
						 playSound(v.getTag().toString());						 
					 }
				 });
		 
		      // return the view we just created, inflated, and filled.
		      return v;
		 }
	}
	
	public class result{
		/**
		 * Each field holds one column of a row from the itp table as a string; itemId comes from
		 * the "id" column.
		 */
		public String itemId,cat,subcat,catorder,lang1,lang2;
	}
 	/**
 	 * Player for online speech in say; the previous one is released before each new clip is
 	 * created.
 	 */
 	public MediaPlayer mp;
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	/**
	 * Guards say so that one online clip plays at a time; it is set before a clip starts and
	 * cleared on completion or on an IOException.
	 */
	public Boolean isPlaying;
	public boolean isPlayingAll, bgColor;
	public ArrayList<result> dataset = new ArrayList<result>();
	public String lang1Say,lang2Say,lang1title,lang2title;
	public TextView valueTV;
	public Button valueB;
	public ArrayList<String> playlist;
	public LinearLayout thisView;
	/**
	 * Visit counter kept in preferences under "onOfSearch" and read by onLeave.
	 */
	public int onOfSearch;
	public ConnectivityManager conMgr;
	public TextToSpeech talker;
	/**
	 * Exactly one of the two clipboard fields is set, depending on the API level; copy tests the
	 * same condition to choose between them.
	 */
	public android.text.ClipboardManager clipboard_o;
	public ClipboardManager clipboard;
	public ClipData clip;
	public LinearLayout myLInearLayout;
	// Releases a player once its sound has played.
	public MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener(){
		public void onCompletion(MediaPlayer done){
			done.release();
		}
	};
    
	//--------------------------------------------------
	//##################################################
	//--------------------------------------------------    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_page);
		// The action bar exists only above API level 10, so it is hidden only there and only when
		// present.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ActionBar actionBar = getActionBar();
            if(actionBar!=null)
			actionBar.hide();
        }
		playlist = new ArrayList<String>();
		bgColor = false;
		isPlayingAll = false;
		thisView = (LinearLayout)findViewById(R.id.containerR);

      settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = settings.edit();
		onOfSearch = settings.getInt("onOfSearch", 0);
		// For example, a stored 9 becomes 10 and is committed at once, so every opening of the
		// page is counted whatever way it later closes.
		onOfSearch = onOfSearch+1;
		editor.putInt("onOfSearch", onOfSearch);editor.commit();

		// The intent must carry extras with "itemId" and "catId"; this item moves to the front of
		// the history.
		addHist(getIntent().getExtras().getString("itemId"));

		isPlaying = false;
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
             clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
           } else {
             clipboard_o = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
           }
      // This call is repeated in onResume and undone by reportActivityStop in onPause and onLeave.
      GoogleAnalytics.getInstance(this).reportActivityStart(this);

		TextView tv_textView4 = (TextView)findViewById(R.id.textView4);
		// The category id is shown as the page title and is also what init uses to select rows.
		tv_textView4.setText(getIntent().getExtras().getString("catId"));

		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {		   
             public void onClick(View v) {
				 // onLeave runs before finish so that its Var flags are set before the next screen
				 // appears.
				 onLeave();
				 finish();
			 }
		});
		
		final Button btn_playall = (Button)findViewById(R.id.btn_playall);
		btn_playall.setOnClickListener(new View.OnClickListener() {		   
             public void onClick(View v) {
				 // A second press only resets the flag, the icon and the playlist.
				 if (isPlayingAll){
					isPlayingAll = false;
					btn_playall.setBackgroundResource(R.drawable.btn_playall);
					playlist.clear();
				 }else{
					isPlayingAll = true;
					btn_playall.setBackgroundResource(R.drawable.btn_stopall);
					for (int count =0 ; count <getListView().getCount() ; count++){
						 // Rows are rebuilt through the adapter with no parent only to read the
						 // item id each one sets as its tag, giving one id per list entry in list
						 // order.
						 View child = getListView().getAdapter().getView(count, null, null);
						 child.findViewById(count);
						 playlist.add(child.getTag().toString());
					}
					MediaPlayer previous = null;
					// Each pass builds a player for the head of the playlist and links it to the
					// previous one, so the whole chain is in place when the loop empties the list,
					// and playback runs afterwards through the completion listeners; with ids 4,
					// 5, 6, player 4 starts now, 5 starts when 4 completes, and 6 when 5
					// completes.
					while (!playlist.isEmpty()){
						
						// getIdentifier resolves the raw resource "a_" plus the id by name at run
						// time, and yields 0 when no such resource exists.
						int resId = getResources().getIdentifier("a_" + playlist.get(0), "raw",
								getPackageName());
						final MediaPlayer mp = MediaPlayer.create(ResultPage.this, resId);
						// The rows play in turn: the first starts now, each next one once the one
						// before has finished and been released.
						mp.setOnCompletionListener(releaseOnCompletion);
						if (previous == null){
							mp.start();
						}else{
							// Replaces the release-only listener set on the previous player, so
							// that player is released and then starts this one.
							previous.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
								public void onCompletion(MediaPlayer done){
									done.release();
									mp.start();
								}
							});
						}
						previous = mp;
				
						playlist.remove(0);
					}
				    // The flag and icon are reset as soon as the chain is built, while the sounds
				    // are still playing.
				    isPlayingAll = false;
					btn_playall.setBackgroundResource(R.drawable.btn_playall);

				 }

			 }
		});


		init(); 
		loadAd();
	}


	
	public void init(){
		// Text-to-speech engine created without an init listener; say uses it when offline, and
		// onDestroy shuts it down.
		talker = new TextToSpeech(getApplicationContext(), null);
		float density = getResources().getDisplayMetrics().density;
		myLInearLayout = ((LinearLayout) findViewById(R.id.linearLayout1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lp.setMargins(0, 0, 0, 8); 
		loadData(getIntent().getExtras().getString("catId"));
	}
//--------------------------------------------------
	private void loadData(String cat){
		// The category is passed as a bound argument rather than pasted into the SQL.
		String s_sql = "Select * from itp where cat = ?";
		if (s_sql.length()>=1){

			// The static database handle on FirstView must already be open when this page starts.
			Cursor cur = FirstView.db.rawQuery(s_sql, new String[]{String.valueOf(cat)});
			// The cursor's lifecycle is tied to the activity, which deactivates and closes it.
			startManagingCursor(cur);
			// When the category has no rows, no adapter is set and the list stays empty.
			if(cur.getCount() >0) {
				cur.moveToFirst();
				result res = new result();
				while (!cur.isAfterLast()){
					res = new result();
					res.itemId= cur.getString(cur.getColumnIndex("id"));
					res.cat= cur.getString(cur.getColumnIndex("cat"));
					res.subcat= cur.getString(cur.getColumnIndex("subcat"));
					res.catorder= cur.getString(cur.getColumnIndex("catorder"));
					res.lang1= cur.getString(cur.getColumnIndex("lang1"));
					res.lang2= cur.getString(cur.getColumnIndex("lang2"));
					dataset.add(res);
					cur.moveToNext();
				}
				setListAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, dataset));

			}
		}
		
	}
//--------------------------------------------------
private void share(){

	String shareResult = "";

	// The text is built from the intent extras "lang1", "lang2", "lang1ph" and "lang1type"; the
	// last two must be present because equals is called on them, and they are left out when empty.
	shareResult = lang1title + " : " + getIntent().getExtras().getString("lang1");
	shareResult += "\n"+ lang2title + " : " + getIntent().getExtras().getString("lang2");
	if (!getIntent().getExtras().getString("lang1ph").equals("")){
		shareResult += "\n"+ getResources().getString(R.string.lang1py) + " : " + getIntent().getExtras().getString("lang1ph");
	}
	if (!getIntent().getExtras().getString("lang1type").equals("")){
		shareResult += "\n"+ getResources().getString(R.string.lang1pos) + " : " + getIntent().getExtras().getString("lang1type");
	}

	shareResult += "\n\n" + "Shared via Sample Studio " + getResources().getString(R.string.app_name);
	shareResult += "\n\n" + "Android:"+"\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
	shareResult += "\n\n" + "iOS:"+"\nhttps://itunes.apple.com/app/idAPP_STORE_ID";

	 Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareResultTitle));
	sendIntent.putExtra(Intent.EXTRA_TEXT, shareResult);
	// The chooser lets the user pick which app receives the plain-text message.
	startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareResultTitle)));
}
//--------------------------------------------------
	private void addHist(String _itemId){
		String works_final;
		String works = settings.getString("hist", "");
		// An empty stored string splits into one empty entry, which stays in the joined result;
		// for example, "" plus id 5 is saved as "5,".
		ArrayList<String> workList = new ArrayList<String>(Arrays.asList(works.split(",")));
		workList = ifDuliplicate("addHist",workList,_itemId);
		// Only the entry at index 100 is dropped; addHist adds one id per call, so a list of at
		// most 100 stays at 100 or fewer.
		if (workList.size()>100){
			workList.remove(100);
		}
		works_final = TextUtils.join(",", workList);
		editor.putString("hist", works_final);
		editor.commit();
	}
//--------------------------------------------------
	private void addFav(String _itemId){
		String works_final;
		String works = settings.getString("fav", "");
		ArrayList<String> workList = new ArrayList<String>(Arrays.asList(works.split(",")));
		workList = ifDuliplicate("addFav",workList,_itemId);
		works_final = TextUtils.join(",", workList);
		editor.putString("fav", works_final);
		editor.commit();
	}
//--------------------------------------------------
	private ArrayList<String> ifDuliplicate(String _mode , ArrayList<String> _list,String _newValue){
		// Removes the value when it is found, then puts it at the front: always in "addHist" mode,
		// so history "3,5,8" plus 5 becomes "5,3,8"; in "addFav" mode only when the value was
		// absent, which makes a favourite tap a toggle.
		boolean ifDuplicated = false;
		for(int i=0; i<_list.size();  i++){
	        if (_list.get(i).equals(_newValue)){
				_list.remove(_newValue);ifDuplicated = true;
			}
	    }
		if (_mode.equals("addHist") || _mode.equals("addFav") && ifDuplicated == false){
			_list.add(0,_newValue);
		}
		return _list;
	}
//--------------------------------------------------
	private boolean ifExistInList(String _newValue){
		// The favourite string is read and split again on every call, once for each row built and
		// once after each tap.
		String works = settings.getString("fav", "");
		final List<String> workList = new ArrayList<String>(Arrays.asList(works.split(",")));
		for(int i=0; i<workList.size();  i++){
	        if (workList.get(i).equals(_newValue)){
		       return true;
			}
	    }
		return false;
	}
//--------------------------------------------------
//--------------------------------------------------
	@Override
    public void onBackPressed() {
		// The back key takes the same path as the back button, so visit-based prompts are set
		// either way.
		onLeave();
        finish();
    }
//--------------------------------------------------    
	private void onLeave(){
		// The tests run in order: visits 10 and 20 set promptRate only, other even visits such as
		// 4 set promptIntAd, and odd visits set neither.
		if (onOfSearch%10 == 0){
			Var.promptRate = true;
		}else if (onOfSearch%2 == 0){
			Var.promptIntAd = true;
		}
      // Pairs with the reportActivityStart made in onCreate.
      GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
//--------------------------------------------------    
	@Override
	public void onPause() {
      GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onPause();
	}
//--------------------------------------------------    
	@Override
	public void onResume() {
      GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onResume();
	}
//--------------------------------------------------    
	@Override
	public void onDestroy(){
		super.onDestroy();
      // The shared ad view is detached only when this screen holds it, so the next screen's loadAd
      // finds it without a parent and can attach it.
      if (Var.adView.getParent() == thisView){thisView.removeView(Var.adView);}
      // Releases the engine created in init.
      talker.shutdown();
	}
 //--------------------------------------------------
 public boolean isOnline() {
    // A network that is still connecting counts as online.
    NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        return true;
    }
    return false;
}
//--------------------------------------------------
 public void say(final String DestentString , final String lang){
	 
	 // Removes bracketed parts, together with the spaces before them, in parentheses, angle
	 // brackets or braces; for example, "cat (noun) <pl>" becomes "cat".
	 final String DestentStringFinal = DestentString.replaceAll("[ ]*(\\([^)]*\\)|<[^>]*>|\\{[^\\}]*\\})", "");

	 // When online, the text is streamed as remote speech; when offline, the local engine speaks
	 // it.
	 if (isOnline()){

            // While a clip is playing, further calls are dropped, not queued.
            if(!isPlaying){

                isPlaying = true;

                // The clip before has finished or failed, so its player is released.
                if (mp != null) mp.release();
                mp = new MediaPlayer();

                try {

                    // The text, URL-encoded as UTF-8, and the language code travel as query
                    // parameters.
                    String url = "http://translate.google.com/translate_tts?ie=UTF-8&q=" + URLEncoder.encode(DestentStringFinal, "UTF-8") + "&tl=" + lang;
                    Log.e("", "url = " + url);

                    mp.setDataSource(url);

                    // prepare is synchronous, so the calling thread waits until the stream is
                    // ready.
                    mp.prepare();

                    mp.start();

                    // Completion clears isPlaying so that the next call to say may play.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlaying = false;

                        }

                    });

                } catch (IOException e) {
                    isPlaying = false;
                }

            }
    	} else {
            // QUEUE_FLUSH drops anything the engine was still speaking.
            talker.speak(DestentStringFinal, TextToSpeech.QUEUE_FLUSH, null);

    	}

    }
 //--------------------------------------------------
 private void playList(){

 }
 //--------------------------------------------------
 public void playSound(final String fileId){
		// Uses the same resource naming as play-all; each player is released when its sound ends.
		int resId = getResources().getIdentifier("a_" + fileId, "raw",
            getPackageName());
		MediaPlayer mp_sound = MediaPlayer.create(ResultPage.this, resId);
		mp_sound.setOnCompletionListener(releaseOnCompletion);
		mp_sound.start();
	}
//--------------------------------------------------
 private void stopPlaying() {
	 // Leaves mp null, which say tests before releasing.
	 mp.release();
	 mp = null;
 }
//--------------------------------------------------
 public void copy(final String _textCopy) {
     // Index 0 copies the text; index 1 only closes the dialog.
     final CharSequence[] items = {getResources().getString(R.string.copy), getResources().getString(R.string.cancel)};
          
     AlertDialog.Builder builder = new AlertDialog.Builder(this);
     builder.setTitle(getResources().getString(R.string.copy)+" \"" + _textCopy + "\"");
     builder.setItems(items, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int item) {
             if (item==0){

                 // The same API test as in onCreate, so the clipboard field that was set is the
                 // one used.
                 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                     clip = ClipData.newPlainText("copy", _textCopy);
                     clipboard.setPrimaryClip(clip);
                    } else {
                     clipboard_o.setText(_textCopy);
                    }
                 Toast.makeText(ResultPage.this, getResources().getString(R.string.copy)+"OK", Toast.LENGTH_SHORT).show();
             }
         }
     });
     builder.show();

 }	
//--------------------------------------------------
 public void loadAd(){
	 
	 // Nothing is scheduled until Var.adreceived is set.
	 if (Var.adreceived){
		 
		 Handler handler = new Handler();
			// The check runs on this thread 1500 ms later, which is why it must test again whether
			// the activity still exists.
			handler.postDelayed(new Runnable(){
				public void run(){

				// The ad view is shared through Var, and a view can have only one parent. It is
				// therefore added, below the first child, only when no other screen holds it and
				// this one has not been destroyed meanwhile.
				if (!isDestroyed() && Var.adView.getParent() == null){
		        	 thisView.addView(Var.adView, 1 );
				}
			
                   }
                   }, 1500);
	 }
 }
//--------------------------------------------------
 public void rate() {
     // Index 0 opens the store page and records "rated", index 1 records "notRate", and index 2
     // stores nothing.
     final CharSequence[] items = {getResources().getString(R.string.rateNow), getResources().getString(R.string.noThanks), getResources().getString(R.string.later)};
          
     AlertDialog.Builder builder = new AlertDialog.Builder(this);
     builder.setTitle(getResources().getString(R.string.rateTitle)+"\n★★★★★");
     builder.setItems(items, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int item) {
             if (item==0){
            	// rate_now
     			 final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
     			 // The market scheme is tried first; when no app handles it, the web page opens
     			 // instead.
     			 try {
     			     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
     			 } catch (ActivityNotFoundException anfe) {
     			     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
     			 }

                   // These local variables hide the fields but point to the same "MyPref" file.
                   SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = settings.edit();
                       editor.putBoolean("rated", true);
                       editor.commit();
             }else if (item==1){
                 // no_thanks
                 
                   SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = settings.edit();
                       editor.putBoolean("notRate", true);
                       editor.commit();
             }
         }
     });
     builder.show();
 }
//-------------------------------------------------    

}
