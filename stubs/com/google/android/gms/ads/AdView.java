// Stand-in for the Google Mobile Ads banner view: ads are not rebuilt here. With no ad network
// the banner loads nothing and stays empty, with no size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	String unitId;
	AdSize size;
	boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	/** Loads a banner for the request: there is no network, so nothing is shown. */
	public void loadAd(AdRequest request) {
		// Only logs; the real AdView fetches and shows a banner.
		Log.i("Ads", "banner " + unitId + " (" + size + "): no ad to show");
	}

	public void destroy() {
		setVisibility(GONE);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
