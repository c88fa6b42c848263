/*
 * Rebuilds a LocationRequestInternal from a parcel written as a run of tagged fields up to an end
 * position read from the header. Each field header selects a field id. Ids 1 and 5 through 14 are
 * read into locals, and any other id is skipped, so unknown fields do not stop decoding. Fields
 * missing from the parcel keep their defaults: a null request and strings, false flags, the
 * DEFAULT_CLIENTS list and Long.MAX_VALUE.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;
import com.google.android.gms.common.internal.ClientIdentity;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of the requested length holding nulls, as Parcelable.Creator requires.
        return new LocationRequestInternal[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = ParcelUtils.headerEnd(parcel);
        LocationRequest locationRequest = null;
        List list = LocationRequestInternal.DEFAULT_CLIENTS;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        boolean z5 = false;
        String str = null;
        String str2 = null;
        String str3 = null;
        List list2 = list;
        long j = Long.MAX_VALUE;
        // The loop runs until the read position reaches headerEnd. Each reader call takes the full
        // header so it can consume exactly that field.
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // Only the low 16 bits name the field, so a header of 0x00040007 selects field 7. The
            // whole header still goes to the reader.
            switch (65535 & readInt) {
                case 1:
                    locationRequest = (LocationRequest) ParcelUtils.readParcelable(parcel, readInt, LocationRequest.CREATOR);
                    break;
                case 5:
                    list2 = ParcelUtils.readTypedList(parcel, readInt, ClientIdentity.CREATOR);
                    break;
                case 6:
                    str = ParcelUtils.readString(parcel, readInt);
                    break;
                case 7:
                    z = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 8:
                    z2 = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 9:
                    z3 = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 10:
                    str2 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 11:
                    z4 = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 12:
                    z5 = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 13:
                    str3 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 14:
                    j = ParcelUtils.readLong(parcel, readInt);
                    break;
                default:
                    // Skipping rather than failing lets a parcel carrying newer field ids still
                    // decode.
                    ParcelUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Runs only after every field is consumed, with the same end position computed at the
        // start.
        ParcelUtils.checkEnd(parcel, headerEnd);
        // Field ids 1 and 5 to 14 map in order onto the eleven constructor arguments, so
        // reordering either side changes which value lands where.
        return new LocationRequestInternal(locationRequest, list2, str, z, z2, z3, str2, z4, z5, str3, j);
    }
}
