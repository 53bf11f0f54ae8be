/*
 * Shows the user's saved favourites as a list and lets each one be copied, played, unstarred or
 * deleted. The favourite ids live in the shared preference "fav" as one comma-joined string, and
 * every add, check and delete reads and writes that string directly. On first run onCreate copies
 * the bundled database out of the assets. It then opens the database with the key in Var.dk,
 * fetches the rows whose ids are in the string and orders them by their place in it. MyAdapter
 * draws each row and wires its buttons to addFav, ifExistInList, playSound and copy, while an edit
 * button switches on a mode in which tapping a row calls deleteFav.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * A ListActivity, so the list is filled through setListAdapter and row taps arrive in
 * onListItemClick.
 */
public class Favourite extends ListActivity {
	
	/**
	 * Preferences file "MyPref"; its "fav" key holds the favourite ids joined by commas, with
	 * addFav putting new ids first.
	 */
	public SharedPreferences settings;
    /**
     * One editor shared by addFav and deleteFav; each change is written with commit, so the new
     * string is stored before the method returns.
     */
    public SharedPreferences.Editor editor;
    
	/**
	 * One row of table itp with every column kept as a string; itemId is also the value stored in
	 * the favourites string and the suffix of the sound resource name.
	 */
	public class result {
		public String itemId;
	    public String cat;
	    public String subcat;
	    public String catorder;
	    public String lang1;
	    public String lang2;
	}
	
	/**
	 * Builds each row from dataset by position rather than from the list given to the constructor,
	 * so both setListAdapter calls pass dataset itself to keep the two in step.
	 */
	public class MyAdapter extends ArrayAdapter<result> {
		public MyAdapter(Context context, int textViewResourceId, List<result> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets new listeners bound to its own tags.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.result_row, null, false);
            
			// Each view carries what its listener needs in its tag: the row and its buttons hold
			// itemId, and the text views hold their own text.
			rowView.setTag(dataset.get(position).itemId);
			
			// Alternate the row background colours by position
			if (position % 2 == 0) {
				rowView.setBackgroundColor(Color.parseColor("#EBF4FA"));
				bgColor = true;
			}
			else {
				rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				bgColor = false;
			}
			
			TextView lang1 = (TextView) rowView.findViewById(R.id.result_row_tv_lang1);
            TextView lang2 = (TextView) rowView.findViewById(R.id.result_row_tv_lang2);
            lang1.setText(dataset.get(position).lang1);
            lang1.setTag(dataset.get(position).lang1);
            lang2.setText(dataset.get(position).lang2);
            lang2.setTag(dataset.get(position).lang2);
            // A long press on either text opens the copy dialog for that text; returning false
            // leaves the event unconsumed.
            lang1.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {	
                	copy(v.getTag().toString());
                    return false;
                }
            });
            lang2.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {	
                	copy(v.getTag().toString());
                    return false;
                }
            });
            Button btn_fav = (Button) rowView.findViewById(R.id.rbtn_fav);
            btn_fav.setTag(dataset.get(position).itemId);
            // The stored string is read again for each row, and the star shows btn_fav2 when the
            // id is in it and btn_fav1 when it is not.
            if (ifExistInList(dataset.get(position).itemId)) {
            	btn_fav.setBackgroundResource(R.drawable.btn_fav2);
            }
            else {
                btn_fav.setBackgroundResource(R.drawable.btn_fav1);
            }
            
            // A tap toggles the id through addFav and then redraws the star from the stored
            // string. The row stays in dataset either way, so an unstarred row stays visible until
            // the activity is created again.
            btn_fav.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	addFav(v.getTag().toString());
                	if (ifExistInList(v.getTag().toString())) {
                    	v.setBackgroundResource(R.drawable.btn_fav2);
                    }
                    else {
                        v.setBackgroundResource(R.drawable.btn_fav1);
                    }
                }
            });
            
            Button btn_sound = (Button) rowView.findViewById(R.id.rbtn_sound);
            btn_sound.setTag(dataset.get(position).itemId);
            btn_sound.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	playSound(v.getTag().toString());
                }
            });		    
			
			return rowView;
		}
		
	}
	
/**
 * SQLCipher database opened in onCreate; both the back button and onBackPressed close it.
 */
public SQLiteDatabase db=null;
	
	/**
	 * Rows shown in the list, in favourites order; because the adapter draws from it directly, its
	 * positions match the list positions that deleteFav uses.
	 */
	public ArrayList<result> dataset = new ArrayList<result>();
	public boolean bgColor;
	public String fav;
	/**
	 * Favourite ids as split from the preference in onCreate; deleteFav replaces it with a fresh
	 * split before removing an id.
	 */
	public ArrayList<String> list;
	/**
	 * Only one of clipboard and clipboard_o is set, chosen in onCreate by the same API level test
	 * that copy uses.
	 */
	@SuppressWarnings("deprecation")
	public android.text.ClipboardManager clipboard_o;
	public ClipboardManager clipboard;
	public ClipData clip;
	/**
	 * When true, tapping a row asks to delete it; otherwise row taps do nothing.
	 */
	public boolean editMode = false;
	public TextView favTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.favorite);

		editMode = false;
		
	    // The action bar exists only above API level 10 (GINGERBREAD_MR1), so it is hidden only
	    // there and only when present.
	    if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
	    	ActionBar ab = getActionBar();
	    	if(ab != null) ab.hide();
	    }
	    
	    bgColor = false;
	    
		final TextView editInd = (TextView) findViewById(R.id.ftv_1);
	    favTitle = editInd;
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
	    	clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    } else {
	    	clipboard_o = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    }
		
        // Kept for the edit button's listener, where this would refer to the listener itself.
        final Context context = this;  
		
		Button btn_back = (Button) findViewById(R.id.fbtn_back);  
        // Closes the database before finishing, because finish does not go through onBackPressed,
        // which closes it on the back-key path.
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                db.close();
                finish();
            }
        });
        
        // Toggles between normal mode and delete mode
        final Button btn_edit = (Button) findViewById(R.id.fbtn_edit);  
        btn_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                if (!editMode) {
                    editMode = true;
                    btn_edit.setBackgroundResource(R.drawable.btn_done);
                    // In delete mode the header shows the delete string plus a fixed suffix;
                    // leaving the mode restores the favourite title.
                    editInd.setText(context.getResources().getString(R.string.delete) + "\ufffd\ufffd");
                }else {
                    editMode = false;
                    btn_edit.setBackgroundResource(R.drawable.btn_edit);
                    editInd.setText(context.getResources().getString(R.string.favourite));
                }
            }
        });
        
        settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = settings.edit();
        fav = settings.getString("fav", "");
        // Example: a stored "12,7,30" gives the list of strings 12, 7 and 30.
        list = new ArrayList<String>(Arrays.asList(fav.split(",")));
        
        // The file is copied from the assets only when it does not exist yet, so later starts
        // reuse the copy in the app's data folder.
        if(!new File("/data/data/" + getPackageName() +"/database.sqlite").exists()){
        try {
      			// Open your local db as the input stream
                  String PATH = "data/data/" + getPackageName() +"/database.sqlite";
                  FileOutputStream out = new FileOutputStream(PATH);
                  
                  InputStream myInput = this.getAssets().open("databases/itp.db");
      			// transfer bytes from the inputfile to the outputfile
               byte[] buffer = new byte[1024];
               int length;
               while ((length = myInput.read(buffer)) != -1){
                  out.write(buffer, 0, length);
                     }
                  
      			// Close the streams
               myInput.close();
               out.close();
             } catch (IOException e) {
                 // A partial copy is removed, so the next start copies again.
                 new File("/data/data/" + getPackageName() +"/database.sqlite").delete();
                 throw new RuntimeException(e);
             }
        }
          // Var.dk is passed to SQLCipher as the key for the copied file.
          db = SQLiteDatabase.openOrCreateDatabase("/data/data/" + getPackageName() + "/database.sqlite", Var.dk, null);
          
        // For the list above, toString gives "[12, 7, 30]", which becomes "(12, 7, 30)" and so the
        // query "SELECT * FROM itp WHERE id in (12, 7, 30)".
        String tf = list.toString().replace("[", "(").replace("]", ")");

        String sql = "SELECT * FROM itp WHERE id in " + tf;
        
        // With an empty list the query is replaced by one whose condition matches no row.
        if(list.size() == 0){
        	sql = "SELECT * FROM itp WHERE 1 = 2";
        }
	    
	          Cursor cursor = db.rawQuery(sql, null);
	          // Ties the cursor to the activity's lifecycle, so the activity deactivates and
	          // closes it.
	          startManagingCursor(cursor);  
	          // With no rows no adapter is set and the list stays empty.
	          if(cursor.getCount()>0){
	          // Sized to the row count so each row can be placed at its id's index in list instead
	          // of in query order.
	          result[] result_array= new result[cursor.getCount()];
	          cursor.moveToFirst();  
	          while (cursor.isAfterLast() == false) 
	          {  
		          result sc = new result();  
		          // For the list 12, 7, 30 the row with id 7 lands in slot 1, so the screen shows
		          // 12, 7, 30 whatever order the database returns.
		          sc.itemId = cursor.getString(cursor.getColumnIndex("id"));
		          sc.cat = cursor.getString(cursor.getColumnIndex("cat"));
		          sc.subcat = cursor.getString(cursor.getColumnIndex("subcat"));
		          sc.catorder = cursor.getString(cursor.getColumnIndex("catorder"));
		          sc.lang1 = cursor.getString(cursor.getColumnIndex("lang1"));
		          sc.lang2 = cursor.getString(cursor.getColumnIndex("lang2")); 
		          
		          // Keep the order in which the items were saved as favourites
		          result_array[list.indexOf(sc.itemId)] = sc;       
		          cursor.moveToNext();  
	          }
	          // The ordered array is copied into dataset, which the adapter reads from.
	          dataset.addAll(Arrays.asList(result_array));     
	          setListAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, dataset));
	          }
 
    }
	

	/**
	 * The sound is the raw resource named "a_" plus the id, for example a_12 for id 12, looked up
	 * by name at run time.
	 */
	public void playSound(String itemId) {
		 final MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier("a_" + itemId, "raw", getPackageName()));
		 // The player is released once the sound has played.
		 mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			 public void onCompletion(MediaPlayer done) {
				 done.release();
			 }
		 });
		 mp.start();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Outside edit mode a row tap has no effect.
		if (editMode) {
			deleteFav(position);
		}
	}		
	
	/**
	 * Toggles an id in the stored string by reading it fresh, letting ifDuliplicate remove or
	 * prepend the id, then joining with commas and committing. Example: "12,7" with id 7 gives
	 * "12", and with id 5 gives "5,12,7".
	 */
	private void addFav(String fav) {	
		String t = settings.getString("fav", "");
		ArrayList<String> tList = new ArrayList<String>(Arrays.asList(t.split(",")));
		tList = ifDuliplicate("addFav", tList, fav);
		String tf = TextUtils.join(",", tList);
		editor.putString("fav", tf);
		editor.commit();
	}
	
	/**
	 * Compares whole ids rather than substrings, so id 1 does not match a stored 12; the string is
	 * read again on each call.
	 */
	private boolean ifExistInList(String id) {
		String t = settings.getString("fav", "");
		ArrayList<String> tList = new ArrayList<String>(Arrays.asList(t.split(",")));
		for (int i = 0; i < tList.size(); i++) {
			if (tList.get(i).equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For "addFav" an id already present is removed and not added back, which makes addFav a
	 * toggle. For "addHist" it is removed and then put first, moving it to the front. Any other
	 * caller only removes it.
	 */
	private ArrayList<String> ifDuliplicate(String whoCalled, ArrayList<String> targetList, String newItem) {
		boolean dup = false;
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).equals(newItem)) {
				targetList.remove(newItem);
				dup = true;
			}
		}
		if (whoCalled.equals("addHist")) {
			targetList.add(0, newItem);
		}
		else if (whoCalled.equals("addFav")) {
			if (!dup) {
				targetList.add(0, newItem);
			}
		}
		
		return targetList;
	}
	
	/**
	 * Shows a two-item dialog titled with the text, where item 0 copies it and item 1 just closes.
	 * The copy uses ClipData above API level 10 and the older text clipboard otherwise.
	 */
	public void copy(final String text) {
        final CharSequence[] items = {getResources().getString(R.string.copy), getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.copy) + " \"" + text + "\"");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                        clip = ClipData.newPlainText("copy", text);
                        clipboard.setPrimaryClip(clip);
                    } else {
                        clipboard_o.setText(text);
                    }
                    Toast.makeText(Favourite.this, getResources().getString(R.string.copy) + "OK", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }
	
	/**
	 * Asks before deleting the row at a list position. On confirm the row leaves dataset, a new
	 * adapter is set so the list redraws, and the id is removed from the stored string.
	 */
	public void deleteFav(final int position) {
        final CharSequence[] items = {getResources().getString(R.string.delete), getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete) + " \"" + dataset.get(position).lang1 + "\"");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                	// The id is read before the row is removed, because removal shifts every later
                	// row down one position.
                	String itemId = dataset.get(position).itemId;
                	dataset.remove(position);
                    setListAdapter(new MyAdapter(Favourite.this, android.R.layout.simple_list_item_1, dataset));
                    // The id list is read again, so stars tapped since onCreate are kept, before the
                    // id is removed and the list written back as the comma-joined preference.
                    list = new ArrayList<String>(Arrays.asList(settings.getString("fav", "").split(",")));
                    list.remove(itemId);
                    String tf = TextUtils.join(",", list);
                    editor.putString("fav", tf);
            		editor.commit();
                }
            }
        });
        builder.show();
    }

	/**
	 * Reports the activity to Google Analytics each time it comes to the front, in addition to the
	 * report made in onCreate.
	 */
	@Override
	public void onResume() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// A stop is reported on pause as well as in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	
	/**
	 * The back key closes the database once the activity starts finishing, just as the on-screen
	 * back button closes it before finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		db.close();
	}
	
}
