/*
 * Supplies the neighbours for a DFS walk over Kotlin callable descriptors. Each node's neighbours
 * are the descriptors it overrides, so a traversal climbs the override hierarchy. With
 * followParent set, the lookup starts from the node's original descriptor instead of the node
 * itself.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

import java.util.Collection;
import kotlin.collections.EmptyList;

public final class ChildrenProvider<N> implements DFS.Neighbors {
    public final boolean followParent;

    public ChildrenProvider(boolean followParent) {
        this.followParent = followParent;
    }

    @Override // DFS.Neighbors
    public Iterable getNeighbors(Object node) {
        CallableMemberDescriptor callableMemberDescriptor = (CallableMemberDescriptor) node;
        CallableMemberDescriptor target;
        Collection overriddenDescriptors;
        if (this.followParent) {
            if (callableMemberDescriptor == null) {
                target = null;
            } else {
                target = callableMemberDescriptor.getOriginal();
            }
        } else {
            target = callableMemberDescriptor;
        }
        // A null node or a null override collection yields an empty list, so the walk ends there
        // instead of failing.
        if (target == null || (overriddenDescriptors = target.getOverriddenDescriptors()) == null) {
            overriddenDescriptors = EmptyList.INSTANCE;
        }
        return overriddenDescriptors;
    }
}
