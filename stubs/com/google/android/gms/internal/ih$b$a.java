// Stand-in for a Play services value held by the entity ih$b, written for this project: a
// Parcelable carrying one link.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ih$b$a implements Parcelable {
	public static final Parcelable.Creator<ih$b$a> CREATOR = new Parcelable.Creator<ih$b$a>() {
		@Override
		public ih$b$a createFromParcel(Parcel parcel) {
			return new ih$b$a(parcel.readString());
		}

		@Override
		public ih$b$a[] newArray(int size) {
			return new ih$b$a[size];
		}
	};

	final String url;

	public ih$b$a(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(url);
	}
}
