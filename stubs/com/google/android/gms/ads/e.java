// Stand-in for the Google Mobile Ads interstitial: ads are not rebuilt here. A load reports
// "loaded" to its listener on the main thread; show() only logs, nothing is displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisavia.keekdownloader.BaseView;

public final class e {
	final Context context;
	String unitId;
	BaseView listener;
	boolean ready;

	public e(Context context) {
		this.context = context;
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		this.unitId = unitId;
	}

	/** Sets the listener told when the ad is loaded. */
	public void a(BaseView listener) {
		this.listener = listener;
	}

	/** Loads the interstitial for the request. */
	public void a(c_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				if (listener != null) {
					listener.refresh();
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** Shows the loaded interstitial once. */
	public void show() {
		if (ready) {
			ready = false;
			Log.i("Ads", "interstitial " + unitId + " shown");
		}
	}
}
