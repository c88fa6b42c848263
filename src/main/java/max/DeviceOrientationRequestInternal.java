/*
 * Parcelable holder that pairs a device-orientation request with a list of client identities and a
 * tag, written in the SafeParcelable layout. writeToParcel wraps the three fields in a header
 * under field ids 1 to 3. equals compares all three fields with null-tolerant checks.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.ClientIdentity;

public final class DeviceOrientationRequestInternal extends AbstractSafeParcelable {
    public static final List<ClientIdentity> EMPTY_CLIENTS = Collections.emptyList();
    public static final DeviceOrientationRequest DEFAULT_REQUEST = new DeviceOrientationRequest();
    public static final Parcelable.Creator<DeviceOrientationRequestInternal> CREATOR = new DeviceOrientationRequestInternalCreator();
    public final DeviceOrientationRequest request;
    public final List<ClientIdentity> clients;
    public final String tag;

    public DeviceOrientationRequestInternal(DeviceOrientationRequest request, List<ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof DeviceOrientationRequestInternal)) {
            return false;
        }
        DeviceOrientationRequestInternal deviceOrientationRequestInternal = (DeviceOrientationRequestInternal) obj;
        return ObjectHelper.equal(this.request, deviceOrientationRequestInternal.request) && ObjectHelper.equal(this.clients, deviceOrientationRequestInternal.clients) && ObjectHelper.equal(this.tag, deviceOrientationRequestInternal.tag);
    }

    public final int hashCode() {
        // Hashes only the request. Objects that differ only in clients or tag collide, but equals
        // still separates them, and equal objects always share a hash.
        return this.request.hashCode();
    }

    public final String toString() {
        String valueOf = String.valueOf(this.request);
        String valueOf2 = String.valueOf(this.clients);
        String str = this.tag;
        // Pre-sizes the builder: 77 is the combined length of the fixed text appended below (58 +
        // 10 + 7 + 2). String.valueOf counts a null tag as the four characters of "null".
        StringBuilder sb = new StringBuilder(valueOf.length() + 77 + valueOf2.length() + String.valueOf(str).length());
        sb.append("DeviceOrientationRequestInternal{deviceOrientationRequest=").append(valueOf).append(", clients=").append(valueOf2);
        sb.append(", tag='");
        sb.append(str);
        sb.append("'}");
        return sb.toString();
    }

    @Override // max.AbstractSafeParcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position g must reach finishHeader, which back-fills the length of
        // everything written in between.
        int g = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeParcelable(parcel, 1, this.request, i, false);
        ParcelUtils.writeParcelableList(parcel, 2, this.clients, false);
        ParcelUtils.writeString(parcel, 3, this.tag, false);
        ParcelUtils.finishHeader(parcel, g);
    }
}
