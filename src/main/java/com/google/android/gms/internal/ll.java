package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public final class ll
  implements Parcelable.Creator
{
  static void a(ih$b paramEntity, Parcel paramParcel, int paramInt)
  {
    // The header slot is opened first and back-patched at the end, so every field write must
    // happen between these two calls.
    int i = com.google.android.gms.common.internal.safeparcel.c.a(paramParcel);
    Set localSet = paramEntity.e();
    // Only fields recorded in the indicator set are written; an absent id produces no bytes at all
    // rather than a default value.
    if (localSet.contains(Integer.valueOf(1))) {
      com.google.android.gms.common.internal.safeparcel.c.a(paramParcel, 1, paramEntity.f());
    }
    if (localSet.contains(Integer.valueOf(2))) {
      com.google.android.gms.common.internal.safeparcel.c.a(paramParcel, 2, paramEntity.g(), paramInt, true);
    }
    if (localSet.contains(Integer.valueOf(3))) {
      com.google.android.gms.common.internal.safeparcel.c.a(paramParcel, 3, paramEntity.h(), paramInt, true);
    }
    if (localSet.contains(Integer.valueOf(4))) {
      com.google.android.gms.common.internal.safeparcel.c.a(paramParcel, 4, paramEntity.i());
    }
    com.google.android.gms.common.internal.safeparcel.c.a(paramParcel, i);
  }
  
  /**
   * Reads fields in whatever order they appear, keyed on the low 16 bits of each header; unknown
   * ids are skipped so newer writers stay readable.
   */
  public final Object createFromParcel(Parcel paramParcel)
  {
    int i = com.google.android.gms.common.internal.safeparcel.a.a(paramParcel);
    HashSet localHashSet = new HashSet();
    int j = 0;
    ih$b$a localLinkInfo = null;
    ih$b$b localThumbInfo = null;
    int k = 0;
    while (paramParcel.dataPosition() < i)
    {
      int m = paramParcel.readInt();
      switch (0xFFFF & m)
      {
      default: 
        com.google.android.gms.common.internal.safeparcel.a.b(paramParcel, m);
        break;
      case 1: 
        k = com.google.android.gms.common.internal.safeparcel.a.g(paramParcel, m);
        localHashSet.add(Integer.valueOf(1));
        break;
      case 2: 
        localLinkInfo = (ih$b$a)com.google.android.gms.common.internal.safeparcel.a.a(paramParcel, m, ih$b$a.CREATOR);
        localHashSet.add(Integer.valueOf(2));
        break;
      case 3: 
        localThumbInfo = (ih$b$b)com.google.android.gms.common.internal.safeparcel.a.a(paramParcel, m, ih$b$b.CREATOR);
        localHashSet.add(Integer.valueOf(3));
        break;
      case 4: 
        j = com.google.android.gms.common.internal.safeparcel.a.g(paramParcel, m);
        localHashSet.add(Integer.valueOf(4));
      }
    }
    // Stopping anywhere but exactly at the end means a field ran past its declared size, so the
    // whole parcel is rejected.
    if (paramParcel.dataPosition() != i) {
      throw new com.google.android.gms.common.internal.safeparcel.b("Overread allowed size end=" + i, paramParcel);
    }
    // The set records which ids were actually present, letting the entity tell a missing field
    // from one sent as zero or null.
    return new ih$b(localHashSet, k, localLinkInfo, localThumbInfo, j);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new ih$b[paramInt];
  }
}
