/*
 * Stores string values in the preference file named by getPreferenceName, passing true to every
 * remove, read and write call.
 */
package max;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class EncryptedPreferences extends PreferenceStore {
    public static final AppLog2 LOG = new AppLog2(EncryptedPreferences.class);
    public final String fileName = "encrypted_shared_preferences";

    @Override
    public String getPreferenceName() {
        return this.fileName;
    }

    public final void removeValue(String key) {
        Objects.requireNonNull(LOG);
        remove(key, true);
    }

    public final String getValue(String key) {
        Objects.requireNonNull(LOG);
        // Missing keys read as an empty string, not null.
        return getString(key, "", true);
    }

    /**
     * Only the value is checked non-null; the key is passed through.
     */
    public final void putValue(String key, String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        Objects.requireNonNull(LOG);
        putString(key, password, true);
    }
}
