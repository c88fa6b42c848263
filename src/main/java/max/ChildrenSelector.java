/*
 * A DFS neighbor function whose neighbors of a callable descriptor are the descriptors its
 * original declaration overrides, so a walk climbs the override chain.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class ChildrenSelector<N> implements DFS.Neighbors {
    public static final ChildrenSelector INSTANCE = new ChildrenSelector<>();

    @Override
    public Iterable getNeighbors(final Object o) {
        return ((CallableDescriptor)o).getOriginal().getOverriddenDescriptors();
    }
}
