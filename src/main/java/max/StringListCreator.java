/*
 * Rebuilds a StringList from a tagged-field parcel. Field 1 is a list of strings, field 2 is a
 * string, and any other field is skipped up to the header's end position.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = ParcelUtils.headerEnd(parcel);
        ArrayList<String> arrayList = null;
        String str = null;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1 -> {
                    // A field size of zero yields a null list rather than an empty one.
                    int readSize = ParcelUtils.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (readSize != 0) {
                        arrayList = parcel.createStringArrayList();
                        // Jumps to the field's declared end rather than where
                        // createStringArrayList stopped, so the next header is read in the right
                        // place. For example, size 40 at position 100 resumes at 140.
                        parcel.setDataPosition(dataPosition + readSize);
                    } else {
                        arrayList = null;
                    }
                }
                case 2 -> str = ParcelUtils.readString(parcel, readInt);
                default -> ParcelUtils.skipUnknownField(parcel, readInt);
            }
        }
        // Called after the loop with the end position read at the start.
        ParcelUtils.checkEnd(parcel, headerEnd);
        return new StringList(arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length holding nulls.
        return new StringList[i];
    }
}
