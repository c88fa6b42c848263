/*
 * Safe-parcelable pair of a version code and a SignInConfiguration. writeToParcel writes an object
 * header, then the int as field 1 and the configuration as nested field 2, and finally patches the
 * header with the total length. The one-argument constructor fixes the version at 1, and CREATOR
 * reads the object back.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class ParcelableEntry extends AbstractSafeParcelable {
	
	public static final Parcelable.Creator<ParcelableEntry> CREATOR = new ParcelableEntryCreator();
    public final int versionCode;
	public final SignInConfiguration extras;

	public ParcelableEntry(final SignInConfiguration recentSignInConfiguration) {
		this.versionCode = 1;
        this.extras = recentSignInConfiguration;
    }

    public ParcelableEntry(final int versionCode, final SignInConfiguration extras) {
        this.versionCode = versionCode;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel out, int flag) {
        int length = ParcelWriter.beginHeader(out, 20293);
        // The field header declares 4 bytes, the size of the int written right after it.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(versionCode);
        ParcelWriter.writeParcelable(out, 2, extras, flag, false);
        // The length is computed from the position that beginHeader returned, so this must come
        // after the last field is written.
        ParcelWriter.finishHeader(out, length);
    }

}
