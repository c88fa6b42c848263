/*
 * A parcelable feature descriptor holding a name, a legacy int version and a long version.
 * getVersion picks the effective version, and equals, hashCode and toString all use it. Two
 * features with the same name and effective version are therefore equal however the version was
 * stored. writeToParcel emits the name, the raw legacy value and the effective version as
 * safe-parcel fields 1 to 3.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Feature extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    /**
     * Marks the legacy version as unused with -1, so getVersion returns version directly.
     */
    public Feature(@RecentlyNonNull String str, long j) {
        this.name = str;
        this.version = j;
        this.legacyVersion = -1;
    }

    public long getVersion() {
        long j = this.version;
        // A version of -1 means fall back: version -1 with legacyVersion 12 returns 12, while
        // version 7 returns 7 whatever legacyVersion holds.
        return j == -1 ? (long) this.legacyVersion : j;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            String str = this.name;
            // Two null names count as equal, and a null name never equals a non-null one.
            if (((str != null && str.equals(feature.name)) || (this.name == null && feature.name == null)) && getVersion() == feature.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the effective version rather than the raw field, which keeps hashCode consistent
        // with equals.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion())});
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        ObjectHelper.ToStringHelper helper = new ObjectHelper.ToStringHelper(this, null);
        helper.add("name", this.name);
        helper.add("version", getVersion());
        return helper.toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        int legacy = this.legacyVersion;
        parcel.writeInt(4 << 16 | 2); // field 2 header: 4 bytes follow
        parcel.writeInt(legacy);
        // Field 3 carries the effective version, so a feature built with version -1 and legacy 12
        // writes 12 here.
        long currentVersion = getVersion();
        parcel.writeInt(8 << 16 | 3); // field 3 header: 8 bytes follow
        parcel.writeLong(currentVersion);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }

    public Feature(@RecentlyNonNull String str, int i, long j) {
        this.name = str;
        this.legacyVersion = i;
        this.version = j;
    }
}
