/*
 * A menu screen whose back button finishes it, returning to whichever screen started it. Its
 * favourites button starts Favourite on top of it, so leaving Favourite comes back here. Like
 * FirstView, it hides the action bar above API 10 and reports its start and stop to analytics from
 * onResume and onPause.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;

public class MenuPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_page);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) actionBar.hide();
		}
		Button btn_back = (Button) findViewById(R.id.mbtn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_fav = (Button) findViewById(R.id.mbtn_fav);
		btn_fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuPage.this, Favourite.class));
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
