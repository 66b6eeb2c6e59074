// Stand-in for the Google Mobile Ads banner view: ads are not rebuilt here. With no ad network
// the banner loads nothing and stays empty, with no size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	String unitId;
	d size;
	boolean paused;

	public AdView(Context context) {
		super(context);
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		this.unitId = unitId;
	}

	/** Sets the banner size. */
	public void a(d size) {
		this.size = size;
	}

	/** Loads a banner for the request: there is no network, so nothing is shown. */
	public void a(c_2 request) {
		Log.i("Ads", "banner " + unitId + " (" + size + "): no ad to show");
	}

	/** Destroys the banner. */
	public void a() {
		setVisibility(GONE);
	}

	/** Pauses the banner. */
	public void b() {
		paused = true;
	}

	/** Resumes the banner. */
	public void c() {
		paused = false;
	}
}
