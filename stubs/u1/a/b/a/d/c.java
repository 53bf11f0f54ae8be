/*
 * Stand-in for the ad library's request, made with its builder c.a. There is no ad server here, so
 * a request carries nothing.
 */
package u1.a.b.a.d;

public class c {

	public static class a {
		/** Adds a test device; with no server there is nothing to send it to. */
		public a b(String deviceId) {
			return this;
		}

		/** Builds the request. */
		public c a() {
			return new c();
		}
	}
}
