package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NodeEqualityPredicate extends Lambda implements Function2 {
    public final TypeDescriptor firstType;
    public final TypeDescriptor secondType;

    public NodeEqualityPredicate(TypeDescriptor firstType, TypeDescriptor secondType) {
        super(2);
        this.firstType = firstType;
        this.secondType = secondType;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DescriptorNode one = (DescriptorNode) obj;
        DescriptorNode two = (DescriptorNode) obj2;
        // The order matters: the swapped pair (secondType, firstType) gives false.
        return Intrinsics.areEqual(one, firstType) && Intrinsics.areEqual(two, secondType);
    }
}
