/*
 * Stand-in for the ad library's listener, which hears how an ad load went.
 */
package u1.a.b.a.d;

public abstract class a {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
