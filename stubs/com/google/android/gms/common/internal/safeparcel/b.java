// Stand-in for the Play services safe-parcel error, written for this project: a parcel that does
// not hold what its sizes say.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class b extends RuntimeException {
	public b(String message, Parcel parcel) {
		super(message + " (parcel size " + parcel.dataSize() + ")");
	}
}
