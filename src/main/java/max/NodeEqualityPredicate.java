/*
 * Two-argument function object that answers true only when its first argument equals firstType and
 * its second equals secondType. TypeEqualityChecker hands it to type-parameter equivalence.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NodeEqualityPredicate extends Lambda implements Function2 {
    public final CallableDescriptor firstType;
    public final CallableDescriptor secondType;

    public NodeEqualityPredicate(CallableDescriptor firstType, CallableDescriptor secondType) {
        super(2);
        this.firstType = firstType;
        this.secondType = secondType;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeclarationDescriptor one = (DeclarationDescriptor) obj;
        DeclarationDescriptor two = (DeclarationDescriptor) obj2;
        // Order matters: the pair (secondType, firstType) gives true only if the two fields are
        // themselves equal.
        return Intrinsics.areEqual(one, firstType) && Intrinsics.areEqual(two, secondType);
    }
}
