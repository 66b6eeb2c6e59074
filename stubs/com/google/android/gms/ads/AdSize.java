// Stand-in for the Google Mobile Ads banner size: ads are not rebuilt here.
package com.google.android.gms.ads;

public final class AdSize {
	/** The smart banner size: full width, height chosen by the ad. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
