package max;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object's data, and fields are read until
        // the parcel reaches it.
        int size = ParcelReader.readHeader(parcel);
        // Field 1 defaults to 1 when it is absent from the parcel.
        int l = 1;
        ConnectionEntry connectionEntry = null;
        IBinder firstBinder = null;
        PendingIntent pendingIntent = null;
        IBinder secondBinder = null;
        IBinder thirdBinder = null;
        
        while (parcel.dataPosition() < size) {
            int position = parcel.readInt();
            // The low 16 bits of each field header hold the field id, while each reader receives
            // the full header value.
            switch (0xFFFF & position) {
                case 2:
                    connectionEntry = ParcelReader.readParcelable(parcel, position, ConnectionEntry.CREATOR);
                    continue;
                case 3:
                    firstBinder = ParcelReader.readBinder(parcel, position);
                    continue;
                case 4:
                    pendingIntent = ParcelReader.readParcelable(parcel, position, PendingIntent.CREATOR);
                    continue;
                case 5:
                    secondBinder = ParcelReader.readBinder(parcel, position);
                    continue;
                case 6:
                    thirdBinder = ParcelReader.readBinder(parcel, position);
                    continue;
                case 1:
                    l = ParcelReader.readInt(parcel, position);
                    continue;
            }
            // Unknown field ids are skipped, so a parcel carrying extra fields still parses.
            ParcelReader.skipUnknownField(parcel, position);
        }
        
        ParcelReader.validateHeader(parcel, size);
        return new BinderRegistration(l, connectionEntry, firstBinder, pendingIntent, secondBinder, thirdBinder);
    }
    
    @Override
    public final Object[] newArray(int i) {
        // Creates the array type matching the BinderRegistration objects that createFromParcel
        // returns.
        return new BinderRegistration[i];
    }
}
