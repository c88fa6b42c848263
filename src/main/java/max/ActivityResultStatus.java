/*
 * A parcelable result that pairs a status code with an optional result intent and reports success
 * or failure through getStatus. It is written as a safe-parcel object with three numbered fields:
 * version, status code and intent.
 */
package max;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ActivityResultStatus extends AbstractSafeParcelable implements StatusResult {
    public static final Parcelable.Creator<ActivityResultStatus> CREATOR = new ActivityResultStatusCreator();

    public final int versionCode;
    public int statusCode;
    public Intent resultIntent;

    public ActivityResultStatus() {
        this.versionCode = 2;
        this.statusCode = 0;
        this.resultIntent = null;
    }

    @Override
    public final Status getStatus() {
        // A status code of 0 maps to Status.q and any other code maps to Status.s.
        return this.statusCode == 0 ? Status.q : Status.s;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The start position returned here must be kept, because finishHeader needs it to close
        // the object. Fields 1 and 2 each get a header with size 4 and then their int.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        int version = this.versionCode;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        int status = this.statusCode;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(status);
        // Field 3 holds the intent, and a null resultIntent is passed on to writeParcelable as
        // well.
        ParcelWriter.writeParcelable(parcel, 3, this.resultIntent, i, false);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

    public ActivityResultStatus(int versionCode, int statusCode, Intent intent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resultIntent = intent;
    }
}
