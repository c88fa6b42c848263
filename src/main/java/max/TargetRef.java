/*
 * Holds a non-null view provider target; the UUID argument is accepted but not stored.
 */
package max;

import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class TargetRef implements ProxyMarker {
    public final TypedViewProvider<?> target;

    public TargetRef(UUID uuid, TypedViewProvider<?> target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
    }
}
