/*
 * Stand-in for the ad library's request, made with its Builder. There is no ad server here, so a
 * request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/** Adds a test device; with no server there is nothing to send it to. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
