/*
 * Serializes and rebuilds ih$b objects in the SafeParcel format, where each field is written as an
 * entry tagged with its id. The object's e() set records which ids are present. a(...) writes only
 * those ids, and createFromParcel rebuilds the set from the ids it actually reads. Absent fields
 * therefore keep 0 or null and stay marked absent.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public final class ll
  implements Parcelable.Creator
{
  /**
   * Ids 1 and 4 carry ints from f() and i(), and ids 2 and 3 carry nested parcelables from g() and
   * h(). The header is opened first and closed last so that the object's total length can be
   * recorded around the fields.
   */
  static void a(ih$b paramEntity, Parcel paramParcel, int paramInt)
  {
    int start = SafeParcelWriter.beginObjectHeader(paramParcel);
    Set localSet = paramEntity.e();
    if (localSet.contains(Integer.valueOf(1))) {
      SafeParcelWriter.writeInt(paramParcel, 1, paramEntity.f());
    }
    if (localSet.contains(Integer.valueOf(2))) {
      SafeParcelWriter.writeParcelable(paramParcel, 2, paramEntity.g(), paramInt, true);
    }
    if (localSet.contains(Integer.valueOf(3))) {
      SafeParcelWriter.writeParcelable(paramParcel, 3, paramEntity.h(), paramInt, true);
    }
    if (localSet.contains(Integer.valueOf(4))) {
      SafeParcelWriter.writeInt(paramParcel, 4, paramEntity.i());
    }
    SafeParcelWriter.finishObjectHeader(paramParcel, start);
  }
  
  public final Object createFromParcel(Parcel paramParcel)
  {
    int end = SafeParcelReader.validateObjectHeader(paramParcel);
    HashSet localHashSet = new HashSet();
    int j = 0;
    ih$b$a localLinkInfo = null;
    ih$b$b localThumbInfo = null;
    int k = 0;
    while (paramParcel.dataPosition() < end)
    {
      int header = paramParcel.readInt();
      // The low 16 bits of the header are the field id. An unknown id is skipped by its encoded
      // length, so extra fields do not derail the loop.
      switch (0xFFFF & header)
      {
      default: 
        SafeParcelReader.skipUnknownField(paramParcel, header);
        break;
      case 1: 
        k = SafeParcelReader.readInt(paramParcel, header);
        localHashSet.add(Integer.valueOf(1));
        break;
      case 2: 
        localLinkInfo = SafeParcelReader.createParcelable(paramParcel, header, ih$b$a.CREATOR);
        localHashSet.add(Integer.valueOf(2));
        break;
      case 3: 
        localThumbInfo = SafeParcelReader.createParcelable(paramParcel, header, ih$b$b.CREATOR);
        localHashSet.add(Integer.valueOf(3));
        break;
      case 4: 
        j = SafeParcelReader.readInt(paramParcel, header);
        localHashSet.add(Integer.valueOf(4));
      }
    }
    // Ending past end means a field's length ran over the object's declared size.
    if (paramParcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, paramParcel);
    }
    // The arguments are the set, then ids 1, 2, 3 and 4, so k holds id 1 and j holds id 4.
    return new ih$b(localHashSet, k, localLinkInfo, localThumbInfo, j);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new ih$b[paramInt];
  }
}
