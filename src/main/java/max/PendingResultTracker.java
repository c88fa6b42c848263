/*
 * Tracks outstanding pending results and task completion sources so they can all be failed with
 * one status. Both maps are weak-keyed, so entries drop out once their keys are otherwise
 * unreachable. Each Boolean marks whether an entry is failed even when includeAll is false.
 */
package max;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());

    public final Map<TaskCompletionSource<?>, Boolean> pendingCallbacks = Collections.synchronizedMap(new WeakHashMap());

    // Copies both maps under their locks, then fails every entry (or only the flagged ones unless includeAll is set).
    public final void finishAll(boolean includeAll, Status status) {
        HashMap results;
        HashMap callbacks;
        // A synchronized map must be locked by hand while it is copied. The copies let the
        // failures below run without holding either lock.
        synchronized (this.pendingResults) {
            results = new HashMap(this.pendingResults);
        }
        synchronized (this.pendingCallbacks) {
            callbacks = new HashMap(this.pendingCallbacks);
        }
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            if (includeAll || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) callbacks.entrySet()) {
            if (includeAll || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(status));
            }
        }
    }
}
