/*
 * Stand-in for the ad library's banner sizes.
 */
package u1.a.b.a.d;

public class d {
	/** The banner that spans the screen's width. */
	public static final d j = new d();
}
