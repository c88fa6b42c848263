/*
 * Rebuilds a BinderRegistration from a safe-parcel encoded Parcel. The object header gives the end
 * offset, and the loop reads one field header at a time, choosing by the field id in its low 16
 * bits which of six values to fill. Unknown ids are skipped. After the loop the reader checks that
 * it stopped at the end. newArray supplies typed arrays for the Parcelable framework.
 */
package max;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        // The version-like first field defaults to 1 when the parcel does not contain field 1.
        int l = 1;
        ConnectionEntry connectionEntry = null;
        IBinder firstBinder = null;
        PendingIntent pendingIntent = null;
        IBinder secondBinder = null;
        IBinder thirdBinder = null;
        
        while (parcel.dataPosition() < size) {
            int position = parcel.readInt();
            // Only the low 16 bits identify the field; the full header int is still passed to each
            // reader so it can find the field's size.
            switch (0xFFFF & position) {
                case 2:
                    connectionEntry = SafeParcelReader.createParcelable(parcel, position, ConnectionEntry.CREATOR);
                    continue;
                case 3:
                    firstBinder = SafeParcelReader.readIBinder(parcel, position);
                    continue;
                case 4:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, position, PendingIntent.CREATOR);
                    continue;
                case 5:
                    secondBinder = SafeParcelReader.readIBinder(parcel, position);
                    continue;
                case 6:
                    thirdBinder = SafeParcelReader.readIBinder(parcel, position);
                    continue;
                case 1:
                    l = SafeParcelReader.readInt(parcel, position);
                    continue;
            }
            // Skipping by the header's size keeps the loop aligned when a parcel carries fields
            // this reader does not handle.
            SafeParcelReader.skipUnknownField(parcel, position);
        }
        
        // This fails if the fields did not end exactly at the offset declared in the object
        // header.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new BinderRegistration(l, connectionEntry, firstBinder, pendingIntent, secondBinder, thirdBinder);
    }
    
    @Override
    public final Object[] newArray(int i) {
        return new BinderRegistration[i];
    }
}
