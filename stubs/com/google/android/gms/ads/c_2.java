// Stand-in for the Google Mobile Ads request builder: ads are not rebuilt here. The request it
// builds carries nothing.
package com.google.android.gms.ads;

public final class c_2 {
	/** Builds the ad request. */
	public c_2 a() {
		return this;
	}
}
