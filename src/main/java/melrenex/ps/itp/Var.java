/*
 * Only static fields, so every value is shared by all screens and lasts as long as the process;
 * Screens.search in the tests resets the two prompt flags.
 */
package melrenex.ps.itp;

import com.google.android.gms.ads.AdView;

/**
 * State the screens share: the database key, the banner and the flags ResultPage leaves for Search.
 */
public class Var {
	// Filled by Search.initVar(); every open of the database uses it.
	public static String dk;
	public static AdView adView;
	public static boolean adreceived;
	public static boolean promptRate;
	public static boolean promptIntAd;

	public static void setAdreceived(boolean received) {
		adreceived = received;
	}
}
