/*
 * Binder stub for location callbacks. Subclasses implement the two abstract handlers, and zza
 * unpacks each incoming transaction and calls the matching one with the deserialized
 * LocationResult or LocationAvailability.
 */
package max;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends zzb implements RemoteCallbackInterface {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected LocationCallbackStub() {
        super(null);
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability, each handed to its
        // method. Any other code returns false as unhandled.
        if (i == 1) {
            // The parcel is read with the type's own CREATOR, and the result is cast before the
            // handler is called.
            onLocationResult((LocationResult) zzc.zza(parcel, LocationResult.CREATOR));
            return true;
        } else if (i != 2) {
            return false;
        } else {
            onLocationAvailability((LocationAvailability) zzc.zza(parcel, LocationAvailability.CREATOR));
            return true;
        }
    }

    protected abstract void onLocationResult(LocationResult result);

    protected abstract void onLocationAvailability(LocationAvailability availability);
}
