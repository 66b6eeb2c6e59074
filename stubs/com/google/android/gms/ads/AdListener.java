// Stand-in for the Google Mobile Ads listener: ads are not rebuilt here. onAdLoaded() is called
// when an ad has loaded, onAdFailedToLoad(int) when it failed with an error code.
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {
	public void onAdLoaded() {
		Log.i("Ads", "ad loaded");
	}

	public void onAdFailedToLoad(int errorCode) {
		Log.i("Ads", "ad failed to load: " + errorCode);
	}
}
