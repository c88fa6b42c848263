/*
 * Rebuilds a Scope from a safe-parcel: field 1 is read as an int and field 2 as a string, and
 * unknown fields are skipped.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header give the field id; for example, a header whose low
            // half is 2 selects the string field.
            int fieldId = 65535 & header;
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                string = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws unless reading stopped exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A field that is missing keeps its default of 0 or null.
        return new Scope(i, string);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
