/*
 * Rebuilds a StatusResult from a Parcel written as tagged fields. It first reads the object header
 * to learn where the object ends, then reads field headers one at a time until that end,
 * dispatching on the field id in each header. Fields 1 and 2 are ints, field 3 is a PendingIntent
 * and field 4 is a string. Unknown ids are skipped, and fields that are absent keep their defaults
 * of 0 or null.
 */
package max;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentStatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelUtils.beginHeader(parcel);
        PendingIntent pendingIntent = null;
        String str = null;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // Masking with 65535 keeps only the low 16 bits as the field id, while the full header
            // is still passed to each reader.
            switch (65535 & readHeader) {
                case 1:
                    i = ParcelUtils.readIntField(parcel, readHeader);
                    break;
                case 2:
                    i2 = ParcelUtils.readIntField(parcel, readHeader);
                    break;
                case 3:
                    pendingIntent = ParcelUtils.readParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 4:
                    str = ParcelUtils.readString(parcel, readHeader);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ParcelUtils.finishHeader(parcel, validateObjectHeader);
        return new StatusResult(i, i2, pendingIntent, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new StatusResult[i];
    }
}
