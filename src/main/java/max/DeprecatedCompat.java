/*
 * Groups two deprecated marker interfaces, one extending the Play services connection-failure
 * listener and one extending ResultCallback, neither adding any methods.
 */
package max;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import java.util.Collections;
import java.util.WeakHashMap;

@Deprecated
public abstract class DeprecatedCompat {
    static {
        // The created set is not kept.
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Deprecated
    public interface DeprecatedListener extends OnConnectionFailedListener {
    }

    @Deprecated
    public interface DeprecatedSource extends ResultCallback {
    }
}
