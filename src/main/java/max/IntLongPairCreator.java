/*
 * Parcelable creator that rebuilds an IntLongPair by reading tagged fields until the object's end
 * position.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntLongPairCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int m = ParcelUtils.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 1 for both ints and -1 for both
        // longs.
        int i = 1;
        int i2 = 1;
        long j = -1;
        long j2 = -1;
        while (parcel.dataPosition() < m) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header give the field id. Ids 1 and 2 are ints, ids 3 and 4
            // are longs, and unknown ids are skipped.
            int i3 = 65535 & readInt;
            if (i3 == 1) {
                i2 = ParcelUtils.readInt(parcel, readInt);
            } else if (i3 == 2) {
                i = ParcelUtils.readInt(parcel, readInt);
            } else if (i3 == 3) {
                j = ParcelUtils.readLong(parcel, readInt);
            } else if (i3 != 4) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                j2 = ParcelUtils.readLong(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, m);
        // Arguments are passed in field-id order 1, 2, 3, 4; the local names do not follow that
        // order.
        return new IntLongPair(i2, i, j, j2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new IntLongPair[i];
    }
}
