/*
 * Parcelable creator that rebuilds a StatusResult from a safe parcel by reading field headers
 * until the object's end position. Field 1 becomes the Status, field 2 becomes the ResultData, and
 * any other field is skipped. An absent field leaves its value null.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Status status = null;
        ResultData resultData = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 0xffff & header;
            if (fieldId == 1) {
                status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                resultData = SafeParcelReader.createParcelable(parcel, header, ResultData.CREATOR);
            }
        }
        // ensureAtEnd checks that reading stopped exactly at the end position given by the object
        // header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(status, resultData);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatusResult[i];
    }
}
