/*
 * Rebuilds an IntStringParcelable from a parcel by reading tagged fields until the header's end
 * offset, keeping field 1 as the int and field 2 as the string.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        String value = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 0xffff & header;
            // Other field ids are skipped by their header; a field that never appears leaves code
            // at 0 or value null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelUtils.skipField(parcel, header);
                } else {
                    value = ParcelUtils.readString(parcel, header);
                }
            } else {
                code = ParcelUtils.readInt(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new IntStringParcelable(code, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntStringParcelable[size];
    }
}
