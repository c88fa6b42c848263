/*
 * Parcelable.Creator that rebuilds a Play services LocationRequest from a parcel written as a
 * sequence of tagged fields. Each field header carries an id that selects the property to fill,
 * and properties missing from the parcel keep the defaults set before the loop.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

public final class LocationRequestCreator2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The value returned is used as the end position of this object's data; the loop reads
        // fields until the parcel position reaches it.
        int end = ParcelUtils.readHeader(parcel);
        // Defaults: an interval of one hour (3,600,000 ms), a fastest interval of ten minutes
        // (600,000 ms), and MAX_VALUE for both the update count and the expiration time, meaning
        // no limit.
        long interval = 3600000L;
        long fastestInterval = 600000L;
        float smallestDisplacement = 0.0F;
        int numUpdates = Integer.MAX_VALUE;
        long expirationTime = Long.MAX_VALUE;
        int priority = 102;
        boolean explicitFastestInterval = false;
        boolean waitForAccurateLocation = false;
        long maxWaitTime = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field; unknown ids are skipped, so a parcel
            // that carries extra ids can still be read.
            switch (header & 65535) {
                case 1: {
                    priority = ParcelUtils.readIntField(parcel, header);
                    break;
                }
                case 2: {
                    interval = ParcelUtils.readLongField(parcel, header);
                    break;
                }
                case 3: {
                    fastestInterval = ParcelUtils.readLongField(parcel, header);
                    break;
                }
                case 4: {
                    explicitFastestInterval = ParcelUtils.readBooleanField(parcel, header);
                    break;
                }
                case 5: {
                    expirationTime = ParcelUtils.readLongField(parcel, header);
                    break;
                }
                case 6: {
                    numUpdates = ParcelUtils.readIntField(parcel, header);
                    break;
                }
                case 7: {
                    // The size check for the expected 4-byte float is done before the raw float is
                    // read.
                    ParcelUtils.checkSize(parcel, header, 4);
                    smallestDisplacement = parcel.readFloat();
                    break;
                }
                case 8: {
                    maxWaitTime = ParcelUtils.readLongField(parcel, header);
                    break;
                }
                case 9: {
                    waitForAccurateLocation = ParcelUtils.readBooleanField(parcel, header);
                    break;
                }
                default: {
                    ParcelUtils.skipField(parcel, header);
                    break;
                }
            }
        }
        // Called after the loop with the end position, before the object is built.
        ParcelUtils.validateEnd(parcel, end);
        // The argument order differs from the field id order: priority (id 1) comes first, and
        // smallestDisplacement (id 7) comes before maxWaitTime (id 8).
        return new LocationRequest(priority, interval, fastestInterval, explicitFastestInterval, expirationTime, numUpdates, smallestDisplacement, maxWaitTime, waitForAccurateLocation);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array, so Parcel array reads produce a LocationRequest[].
        return new LocationRequest[size];
    }
}
