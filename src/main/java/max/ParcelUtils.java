/*
 * Writes typed fields into a Parcel, each behind a header holding a field id and the byte size of
 * its data. For a null value, each public writer writes either nothing or a zero-size header,
 * depending on writeNull; otherwise it calls beginHeader, writes the data, and then calls
 * finishHeader, which goes back and patches the real size into the placeholder. Arrays and lists
 * write a count, then each element either as a size-prefixed nested parcelable or as a bare 0 for
 * null.
 */
package max;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

/**
 * Writes fields to a {@link Parcel}, each preceded by a header holding the
 * field id and the size of its data.
 */
public class ParcelUtils {
    public static void writeBundle(@RecentlyNonNull Parcel parcel, int fieldId,
                                          @RecentlyNonNull Bundle value,
                                          boolean writeNull) {
        // For null, writeNull true leaves a header with size 0, so the field is present but empty;
        // false writes nothing at all.
        if (value == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        // The data is written after the header, and finishHeader records how many bytes it took.
        int start = ParcelUtils.beginHeader(parcel, fieldId);
        parcel.writeBundle(value);
        ParcelUtils.finishHeader(parcel, start);
    }

    public static void writeBinder(@RecentlyNonNull Parcel parcel,
                                            int fieldId, @RecentlyNonNull IBinder value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int start = ParcelUtils.beginHeader(parcel, fieldId);
        parcel.writeStrongBinder(value);
        ParcelUtils.finishHeader(parcel, start);
    }

    public static void writeParcelable(@RecentlyNonNull Parcel parcel,
                                                   int fieldId, @RecentlyNonNull Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        int start = ParcelUtils.beginHeader(parcel, fieldId);
        // The flags are passed straight to the value's own writeToParcel.
        value.writeToParcel(parcel, flags);
        ParcelUtils.finishHeader(parcel, start);
    }

    public static void writeString(@RecentlyNonNull Parcel parcel,
                                           int fieldId, @RecentlyNonNull String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
        }
        else {
            int start = ParcelUtils.beginHeader(parcel, fieldId);
            parcel.writeString(value);
            ParcelUtils.finishHeader(parcel, start);
        }
    }

    public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel parcel,
                                                                                     int fieldId, @RecentlyNonNull T[] values, int flags, boolean writeNull) {
        int length;
        int start;
        if (values == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        start = ParcelUtils.beginHeader(parcel, fieldId);
        length = values.length;
        // The element count goes first and includes null slots.
        parcel.writeInt(length);
        for(int i = 0; i < length; ++i) {
            T item = values[i];
            if (item == null) {
                // A null element is a single 0 int in place of a size and data.
                parcel.writeInt(0);
                continue;
            }

            ParcelUtils.writeNestedParcelable(parcel, item, flags);
        }

        ParcelUtils.finishHeader(parcel, start);
    }

    public static <T extends Parcelable> void writeParcelableList(@RecentlyNonNull Parcel parcel,
                                                                                           int fieldId, @RecentlyNonNull List<T> values, boolean writeNull) {
        int size;
        int start;
        if (values == null) {
            if (writeNull) {
                ParcelUtils.writeHeader(parcel, fieldId, 0);
            }
            return;
        }

        start = ParcelUtils.beginHeader(parcel, fieldId);
        size = values.size();
        parcel.writeInt(size);
        for(int i = 0; i < size; ++i) {
            T item = values.get(i);
            if (item == null) {
                parcel.writeInt(0);
                continue;
            }

            // The list form has no flags parameter, so its elements are written with flags 0.
            ParcelUtils.writeNestedParcelable(parcel, item, 0);
        }

        ParcelUtils.finishHeader(parcel, start);
    }

    /** Writes a header with a placeholder size and returns where the data starts. */
    public static int beginHeader(Parcel parcel, int fieldId) {
        // -65536 sets the upper 16 bits, which marks that the size follows in its own int; the id
        // must fit in the lower 16 bits. The 0 written next is the size placeholder.
        parcel.writeInt(fieldId | -65536);
        parcel.writeInt(0);
        // The returned position is just after the placeholder, which finishHeader finds at start -
        // 4.
        return parcel.dataPosition();
    }

    /** Writes a header; sizes below 65535 are packed into the upper 16 bits of the id. */
    public static void writeHeader(Parcel parcel, int fieldId, int size) {
        // 65535 is the largest value 16 bits can hold and serves as the marker, so sizes of 65535
        // and up go into a separate int: id 3 with size 70000 becomes 0xFFFF0003 followed by
        // 70000.
        if (size >= 65535) {
            parcel.writeInt(fieldId | -65536);
            parcel.writeInt(size);
            return;
        }

        // Short form: id 3 with size 100 becomes one int, 3 | (100 << 16) = 0x00640003.
        parcel.writeInt(fieldId | (size << 16));
    }

    /** Writes the parcelable preceded by its size. */
    public static <T extends Parcelable> void writeNestedParcelable(Parcel parcel,
                                                                          T value, int flags) {
        int sizePosition = parcel.dataPosition();
        // The 1 is only a placeholder; it is overwritten with the real size once the data has been
        // written.
        parcel.writeInt(1);
        int dataStart = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int dataEnd = parcel.dataPosition();
        parcel.setDataPosition(sizePosition);
        // Jumps back to patch the size, then returns to the end so that later writes follow the
        // data.
        parcel.writeInt(dataEnd - dataStart);
        parcel.setDataPosition(dataEnd);
    }

    /** Fills in the size of the data written since the header. */
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Example: start 108 and end 140 write the size 32 at position 104, and writing then
        // continues at 140.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
