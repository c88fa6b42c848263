/*
 * Parcelable creator that rebuilds a LocationRequestData by reading tagged fields: an int, a
 * nested DeviceOrientationRequestInternal and two binders.
 */
package max;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int m = ParcelUtils.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        DeviceOrientationRequestInternal deviceOrientationRequestInternal = null;
        // Fields missing from the parcel keep their defaults: 1 for the int and null for the other
        // three.
        int i = 1;
        while (parcel.dataPosition() < m) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header give the field id: 1 is the int, 2 the nested
            // parcelable, and 3 and 4 the binders. Unknown ids are skipped.
            int i2 = 65535 & readInt;
            if (i2 == 1) {
                i = ParcelUtils.readInt(parcel, readInt);
            } else if (i2 == 2) {
                deviceOrientationRequestInternal = (DeviceOrientationRequestInternal) ParcelUtils.createParcelable(parcel, readInt, DeviceOrientationRequestInternal.CREATOR);
            } else if (i2 == 3) {
                iBinder2 = ParcelUtils.readIBinder(parcel, readInt);
            } else if (i2 != 4) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                iBinder = ParcelUtils.readIBinder(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, m);
        // Arguments follow field-id order 1, 2, 3, 4, even though iBinder2 holds field 3 and
        // iBinder holds field 4.
        return new LocationRequestData(i, deviceOrientationRequestInternal, iBinder2, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new LocationRequestData[i];
    }
}
