/*
 * Rebuilds a Feature from a parcel by walking the SafeParcel fields between the object header and
 * the end position it declares, keeping the last value read for each known field id.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back a Feature written by Feature.writeToParcel: field 1 the name, field 2 the legacy
 * version, field 3 the version. Unknown fields are skipped.
 */
public final class FeatureCreator implements Parcelable.Creator<Feature> {

    @Override
    public Feature createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int legacyVersion = 0;
        // These defaults stand when a field is absent: name null, legacy version 0, version -1.
        long version = -1L;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    legacyVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the position aligned on the next
                    // field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails when the position does not land exactly on the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, legacyVersion, version);
    }

    @Override
    public Feature[] newArray(int size) {
        return new Feature[size];
    }
}
