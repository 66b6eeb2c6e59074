/*
 * Checks a parcelable type in this package by writing it to an Android Parcel and reading it back
 * through its CREATOR under Robolectric. One test compares the values returned after a full write
 * and after a partial one. The other builds the stream by hand with SafeParcelWriter, to show that
 * an unknown field id is passed over and that an object size smaller than its fields makes reading
 * throw.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class llTest {
	static ih$b read(Parcel parcel) {
		// Writing leaves the position at the end, so it is rewound before reading.
		parcel.setDataPosition(0);
		return (ih$b) ih$b.CREATOR.createFromParcel(parcel);
	}

	@Test
	public void entityRoundTripsWithTheFieldsPresent() {
		HashSet present = new HashSet(Arrays.asList(1, 2, 3, 4));
		ih$b entity = new ih$b(present, 7, new ih$b$a("http://link"), new ih$b$b("http://thumb"), 9);
		Parcel parcel = Parcel.obtain();
		entity.writeToParcel(parcel, 0);
		ih$b copy = read(parcel);
		assertEquals(present, copy.e());
		assertEquals(7, copy.f());
		assertEquals("http://link", copy.g().url);
		assertEquals("http://thumb", copy.h().url);
		assertEquals(9, copy.i());

		Parcel partial = Parcel.obtain();
		new ih$b(new HashSet(Arrays.asList(4)), 7, null, null, 5).writeToParcel(partial, 0);
		copy = read(partial);
		assertEquals(new HashSet(Arrays.asList(4)), copy.e());
		// With only 4 in the set, the 7 given to the constructor does not come back.
		assertEquals(0, copy.f());
		assertNull(copy.g());
		assertEquals(5, copy.i());
	}

	@Test
	public void unknownIdsAreSkippedAndAnOverreadIsRefused() {
		Parcel parcel = Parcel.obtain();
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, 3);
		SafeParcelWriter.writeInt(parcel, 77, 123);
		SafeParcelWriter.writeInt(parcel, 4, 8);
		SafeParcelWriter.finishObjectHeader(parcel, header);
		ih$b copy = read(parcel);
		assertEquals(new HashSet(Arrays.asList(1, 4)), copy.e());
		assertEquals(3, copy.f());
		assertEquals(8, copy.i());

		// the object's size, stored before its fields, claims fewer bytes than its last field takes
		parcel.setDataPosition(header - 4);
		// Each int field written here takes 8 bytes, 24 for the three, so a size of 20 ends inside
		// the last one.
		parcel.writeInt(20);
		assertThrows(SafeParcelReader.ParseException.class, () -> read(parcel));
	}
}
