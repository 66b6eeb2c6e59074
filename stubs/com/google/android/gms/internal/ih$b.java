// Stand-in for a Play services entity, written for this project from ll, its Parcelable.Creator:
// e() is the set of field ids present, f() to i() are fields 1 to 4.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class ih$b implements Parcelable {
	public static final ll CREATOR = new ll();

	final Set present;
	final int field1;
	final ih$b$a field2;
	final ih$b$b field3;
	final int field4;

	public ih$b(Set present, int field1, ih$b$a field2, ih$b$b field3, int field4) {
		this.present = present;
		this.field1 = field1;
		this.field2 = field2;
		this.field3 = field3;
		this.field4 = field4;
	}

	public Set e() {
		return present;
	}

	public int f() {
		return field1;
	}

	public ih$b$a g() {
		return field2;
	}

	public ih$b$b h() {
		return field3;
	}

	public int i() {
		return field4;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ll.a(this, parcel, flags);
	}
}
