package max;

import java.util.Collection;
import kotlin.collections.EmptyList;

public final class ChildrenProvider<N> implements TreeTraversal.ChildrenFunction {
    public final boolean followParent;

    public ChildrenProvider(boolean followParent) {
        this.followParent = followParent;
    }

    @Override // max.TreeTraversal.ChildrenFunction
    public Iterable getChildren(Object node) {
        CallableMemberDescriptor callableMemberDescriptor = (CallableMemberDescriptor) node;
        CallableMemberDescriptor target;
        Collection overriddenDescriptors;
        if (this.followParent) {
            if (callableMemberDescriptor == null) {
                target = null;
            } else {
                target = callableMemberDescriptor.unwrap();
            }
        } else {
            target = callableMemberDescriptor;
        }
        if (target == null || (overriddenDescriptors = target.getOverriddenDescriptors()) == null) {
            overriddenDescriptors = EmptyList.INSTANCE;
        }
        return overriddenDescriptors;
    }
}
