/*
 * Parcelable holder for a list of LocationRequest objects, two flags and a WorkSourceData. It is
 * written in the SafeParcelable layout, where each value carries a field id and length, and
 * CREATOR rebuilds instances from a Parcel.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationRequestInternal extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();

    public final List<LocationRequest> locationRequests;

    public final boolean booleanField2;

    public final boolean booleanField3;
    public WorkSourceData workSource;

    public LocationRequestInternal(List<LocationRequest> list, boolean z, boolean z2, WorkSourceData workSource) {
        this.locationRequests = list;
        this.booleanField2 = z;
        this.booleanField3 = z2;
        this.workSource = workSource;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // The returned position marks the header; finishHeader needs it to fill in the total size,
        // so that call must come last.
        int o = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeParcelableList(parcel, 1, Collections.unmodifiableList(this.locationRequests), false);
        boolean z = this.booleanField2;
        // Each boolean is stored as a 4-byte int, 1 for true and 0 for false, after a header with
        // its field id and length 4.
        ParcelUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(z ? 1 : 0);
        boolean z2 = this.booleanField3;
        ParcelUtils.writeHeader(parcel, 3, 4);
        parcel.writeInt(z2 ? 1 : 0);
        ParcelUtils.writeParcelable(parcel, 5, this.workSource, i, false);
        ParcelUtils.finishHeader(parcel, o);
    }
}
