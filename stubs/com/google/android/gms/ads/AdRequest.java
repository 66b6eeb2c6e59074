// Stand-in for the Google Mobile Ads request: ads are not rebuilt here. The request its builder
// builds carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
