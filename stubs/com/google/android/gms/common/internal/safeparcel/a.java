// Stand-in for the Play services safe-parcel reader, written for this project: it reads what c
// writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class a {
	/** Reads an object's size slot and returns the position where the object ends. */
	public static int a(Parcel parcel) {
		int size = parcel.readInt();
		return parcel.dataPosition() + size;
	}

	/** Skips the field whose header was just read. */
	public static void b(Parcel parcel, int header) {
		int size = parcel.readInt();
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	/** Reads the int field whose header was just read. */
	public static int g(Parcel parcel, int header) {
		int end = a(parcel);
		int value = parcel.readInt();
		parcel.setDataPosition(end);
		return value;
	}

	/** Reads the parcelable field whose header was just read; an empty field is null. */
	public static Object a(Parcel parcel, int header, Parcelable.Creator creator) {
		int end = a(parcel);
		if (end == parcel.dataPosition()) {
			return null;
		}
		Object value = creator.createFromParcel(parcel);
		parcel.setDataPosition(end);
		return value;
	}
}
