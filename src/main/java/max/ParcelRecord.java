/*
 * A Parcelable holding a label, count and position. writeToParcel and the private Parcel
 * constructor must keep the same order (string, int, int), or every field reads shifted. Android
 * uses CREATOR to rebuild instances and arrays.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelRecord implements Parcelable {
 
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
        dest.writeInt(position);
    }
 
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new Creator() {
 
        public ParcelRecord createFromParcel(Parcel source) {
            return new ParcelRecord(source);
        }
 
        public ParcelRecord[] newArray(int size) {
            return new ParcelRecord[size];
        }
    };
    
    public ParcelRecord() {}

    private ParcelRecord(Parcel source) {
        this.label = source.readString();
        this.count = source.readInt();
        this.position = source.readInt();
    }
    
    public String label;
    public int count;
    public int position;
}
