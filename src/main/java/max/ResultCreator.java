/*
 * Rebuilds a ResultParcel by reading tagged fields until the end position given by the object
 * header. Field 1 supplies the version, fields 2 and 3 supply nested StatusResult and
 * ConnectionParcel objects, and any other field is skipped. A field missing from the parcel keeps
 * its default of 0 or null.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override 
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        StatusResult statusResult = null;
        ConnectionParcel connectionParcel = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field ID is the low 16 bits of the header; for example, header 0x00080002 gives
            // field 2.
            int fieldId = 65535 & header;
            if (fieldId == 1) {
                version = ParcelUtils.readInt(parcel, header);
            } else if (fieldId == 2) {
                statusResult = ParcelUtils.createParcelable(parcel, header, StatusResult.CREATOR);
            } else if (fieldId != 3) {
                ParcelUtils.skipUnknownField(parcel, header);
            } else {
                connectionParcel = ParcelUtils.createParcelable(parcel, header, ConnectionParcel.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new ResultParcel(version, statusResult, connectionParcel);
    }

    @Override 
    public final Object[] newArray(int size) {
        return new ResultParcel[size];
    }
}
