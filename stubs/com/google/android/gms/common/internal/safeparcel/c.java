// Stand-in for the Play services safe-parcel writer, written for this project (Play services are
// not on Maven Central). An object or a field of variable size starts with a size slot that is
// back-patched when it ends; a field starts with a header holding its id in the low 16 bits.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class c {
	/** Opens a size slot and returns its position. */
	public static int a(Parcel parcel) {
		int position = parcel.dataPosition();
		parcel.writeInt(0);
		return position;
	}

	/** Closes the size slot opened at position: it gets the count of bytes written since. */
	public static void a(Parcel parcel, int position) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(position);
		parcel.writeInt(end - position - 4);
		parcel.setDataPosition(end);
	}

	public static void a(Parcel parcel, int id, int value) {
		parcel.writeInt(id);
		parcel.writeInt(4);
		parcel.writeInt(value);
	}

	/** Writes the parcelable as field id; a null one is written as an empty field when writeNull. */
	public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
		if (value == null && !writeNull) {
			return;
		}
		parcel.writeInt(id);
		int position = a(parcel);
		if (value != null) {
			value.writeToParcel(parcel, flags);
		}
		a(parcel, position);
	}
}
