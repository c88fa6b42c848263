/*
 * Carries an activity's result code and optional Intent, and flattens them into a Parcel as the
 * code int, a 0 or 1 presence flag, then the Intent only when the flag is 1. The Parcel
 * constructor reads these three items back in the same order, and CREATOR hands that constructor
 * to Android's parceling.
 */
package max;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    /** Result code, typically "Activity.RESULT_CANCELED" or "Activity.RESULT_OK". */
    public final int resultCode;

    /** Optional data from the result activity.  */
    public final Intent data;

    @Override
    public String toString() {
        // -1 and 0 are Android's RESULT_OK and RESULT_CANCELED and print by name; any other code
        // prints as its number, so 5 gives resultCode=5.
        StringBuilder append = new StringBuilder().append("ActivityResult{resultCode=").append(resultCode != -1 ? resultCode != 0 ? String.valueOf(resultCode) : "RESULT_CANCELED" : "RESULT_OK");
        append.append(", data=");
        return append.append(data).append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(dest, flags);
        }
    }

    public ActivityResult(Parcel parcel) {
        // Java evaluates arguments left to right, so the code int is read before the flag,
        // matching the write order.
        this(parcel.readInt(), parcel.readInt() == 0 ? null : (Intent) Intent.CREATOR.createFromParcel(parcel));
    }

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel parcel) {
            return new ActivityResult(parcel);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
}
