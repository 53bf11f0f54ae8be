/*
 * Shows the splash layout, hides the action bar on API 11 and later, and fetches the app tracker;
 * a background thread waits one second, starts the FirstView action and closes the splash.
 */
package melrenex.ps.itp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class Splash extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) actionBar.hide();
		}
	    	((MainActivity) getApplication()).getTracker(MainActivity.TrackerName.APP_TRACKER);
		new Thread(){
			public void run(){
				try{
					Thread.sleep(1000);
					Intent fv = new Intent("melrenex.ps.itp.FirstView");
					startActivity(fv);
				} catch (InterruptedException e){
					e.printStackTrace();
				} finally {
	    	        	// finish runs in finally, so the splash closes even when the sleep is
	    	        	// interrupted.
	    	        	finish();
				}
			}
		}.start();
	}
		    
}
