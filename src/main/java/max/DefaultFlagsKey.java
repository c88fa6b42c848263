/*
 * Api options value with no fields and a shared DEFAULT instance; equality and hashing ignore
 * instance state.
 */
package max;

import com.google.android.gms.common.api.Api;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

public final class DefaultFlagsKey implements Api.ApiOptions {

    @RecentlyNonNull
    public static final DefaultFlagsKey DEFAULT = new DefaultFlagsKey();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultFlagsKey)) {
            return false;
        }
        DefaultFlagsKey defaultFlagsKey = (DefaultFlagsKey) obj;
        // Every ObjectHelper.equal call compares null with null, so the outcome is the same for
        // any two DefaultFlagsKey instances.
        return ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed nine-slot array of FALSE and null, so every instance returns the same
        // hash.
        Object[] values = new Object[9];
        Boolean flag = Boolean.FALSE;
        values[0] = flag;
        values[1] = flag;
        values[2] = null;
        values[3] = flag;
        values[4] = flag;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }
}
