package max;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the live data objects of a database that are active, so that they stay reachable.
 */
public final class LiveDataContainer {
    public final Set liveDataSet = Collections.newSetFromMap(new IdentityHashMap<LiveData<?>, Boolean>());
}
