/*
 * Builds LocationSettingsStates from a safe-parcel encoded Parcel. It reads the object header to
 * find where the object ends, then walks each field header up to that point. Fields 1 to 6 are
 * stored as booleans in that order, and unknown fields are skipped. At the end it checks that
 * reading stopped exactly at the object's end. A field that is absent stays false.
 */
package max;

import com.google.android.gms.location.LocationSettingsStates;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SixFlagsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag6 = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of a field header hold the field id, so a header whose low bits are
            // 3 fills the third flag.
            switch (65535 & header) {
                case 1:
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    flag2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    flag3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    flag4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    flag5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    flag6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsStates(flag1, flag2, flag3, flag4, flag5, flag6);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Android create typed arrays of this Parcelable.
        return new LocationSettingsStates[size];
    }
}
