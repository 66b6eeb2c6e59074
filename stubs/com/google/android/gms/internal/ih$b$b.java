// Stand-in for a Play services value held by the entity ih$b, written for this project: a
// Parcelable carrying one link, as ih$b$a does.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ih$b$b extends ih$b$a {
	public static final Parcelable.Creator<ih$b$b> CREATOR = new Parcelable.Creator<ih$b$b>() {
		@Override
		public ih$b$b createFromParcel(Parcel parcel) {
			return new ih$b$b(parcel.readString());
		}

		@Override
		public ih$b$b[] newArray(int size) {
			return new ih$b$b[size];
		}
	};

	public ih$b$b(String url) {
		super(url);
	}
}
