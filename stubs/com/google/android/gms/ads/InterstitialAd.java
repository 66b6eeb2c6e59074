// Stand-in for the Google Mobile Ads interstitial: ads are not rebuilt here. A load reports
// "loaded" to its listener on the main thread; show() only logs, nothing is displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	final Context context;
	String unitId;
	AdListener listener;
	boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	/** Sets the listener told when the ad is loaded. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads the interstitial for the request. */
	public void loadAd(AdRequest request) {
		// Always loads here, ignoring the request; a real load can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded interstitial once. */
	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("Ads", "interstitial " + unitId + " shown");
		}
	}
}
