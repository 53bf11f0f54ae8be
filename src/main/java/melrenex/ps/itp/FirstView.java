/*
 * Opens the start screen and the shared database. onCreate has Search.initVar set the key, loads
 * the cipher libraries and copies the bundled asset into the app's data folder when no file is
 * there yet. It then opens that file into the static db that later screens use, and its two
 * buttons start Search or Favourite on top of it. onResume and onPause report the screen's start
 * and stop to analytics in matching pairs.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.sqlcipher.database.SQLiteDatabase;

import com.google.android.gms.analytics.GoogleAnalytics;

public class FirstView extends Activity {
	// ResultPage queries through this connection.
	public static SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_view);
		// getActionBar exists from API 11, the first level above GINGERBREAD_MR1, and gives null
		// when the theme has no action bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) actionBar.hide();
		}
		// The key has to be in Var.dk before any screen opens the database.
		Search.initVar();
		SQLiteDatabase.loadLibs(this);
		File database = new File("/data/data/" + getPackageName() + "/database.sqlite");
		// An existing file is kept as it is, so a changed asset reaches only installs that lack
		// the file.
		if (!database.exists()) {
			try (InputStream asset = getAssets().open("databases/itp.db")) {
				Files.copy(asset, database.toPath());
			} catch (IOException e) {
				// A partial copy is removed, so the next start copies again.
				database.delete();
				// Rethrown unchecked, so onCreate fails rather than going on to
				// openOrCreateDatabase, which would make a new empty file.
				throw new RuntimeException(e);
			}
		}
		db = SQLiteDatabase.openOrCreateDatabase(database.getPath(), Var.dk, null);

		Button btn_search = (Button) findViewById(R.id.fvbtn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FirstView.this, Search.class));
			}
		});
		Button btn_fav = (Button) findViewById(R.id.fvbtn_fav);
		btn_fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FirstView.this, Favourite.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onPause() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onPause();
	}
}
