/*
 * Saves the set of ignored call ids in a named preference store and sends a local broadcast
 * whenever the stored set actually changes.
 */
package max;

import android.content.Intent;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptySet;

public final class IgnoredCallsRepository extends PreferenceStore {
    public final Broadcaster broadcaster;
    public final String repositoryName;

    public IgnoredCallsRepository(Broadcaster localBroadcastManager) {
        Intrinsics.checkNotNullParameter(localBroadcastManager, "localBroadcastManager");
        this.broadcaster = localBroadcastManager;
        this.repositoryName = "IgnoredCurrentCallsRepository";
    }

    @Override
    public String getPreferenceName() {
        return this.repositoryName;
    }

    public final Set<String> getIgnoredCallIds() {
        // When nothing has been stored yet, the result is the empty set.
        return getStringSet("IGNORED_CALL_IDS", EmptySet.INSTANCE);
    }

    public final void setIgnoredCallIds(Set<String> set) {
        // Sets are compared with Set equality, so storing {b,a} over a stored {a,b} writes nothing
        // and sends no broadcast. Listeners hear only real changes.
        if (!Intrinsics.areEqual(set, getIgnoredCallIds())) {
            putStringSet("IGNORED_CALL_IDS", set);
            Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.IGNORED_CURRENT_CALLS_CHANGED");
            this.broadcaster.send(intent);
        }
    }
}
