// Stand-in for the Google Mobile Ads listener base: ads are not rebuilt here. refresh() is called
// when an ad has loaded, refresh(int) when it failed with an error code.
package com.prisavia.keekdownloader;

import android.content.Context;
import android.util.Log;

public class BaseView {
	final Context context;

	public BaseView(Context context) {
		this.context = context;
	}

	public void refresh() {
		Log.i("Ads", "ad loaded");
	}

	public void refresh(int errorCode) {
		Log.i("Ads", "ad failed to load: " + errorCode);
	}
}
