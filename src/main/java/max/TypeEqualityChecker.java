/*
 * Decides whether two type constructors count as equal while two callables are compared. Equal
 * constructors match at once. Two type parameters match if DescriptorEquivalenceForOverrides finds
 * them equivalent under strictMode, using a NodeEqualityPredicate over firstType and secondType.
 * Any other pair does not match.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorEquivalenceForOverrides;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker;

import kotlin.jvm.internal.Intrinsics;
public final class TypeEqualityChecker implements KotlinTypeChecker.TypeConstructorEquality {
    public final boolean strictMode;
    public final CallableDescriptor firstType;
    public final CallableDescriptor secondType;

    public TypeEqualityChecker(boolean strictMode, CallableDescriptor firstType, CallableDescriptor secondType) {
        this.strictMode = strictMode;
        this.firstType = firstType;
        this.secondType = secondType;
    }

    @Override
    public final boolean equals(TypeConstructor c1, TypeConstructor c2) {
        Intrinsics.checkNotNullParameter(c1, "c1");
        Intrinsics.checkNotNullParameter(c2, "c2");
        if (Intrinsics.areEqual(c1, c2)) {
            return true;
        }
        ClassifierDescriptor c1Descriptor = c1.getDeclarationDescriptor();
        ClassifierDescriptor c2Descriptor = c2.getDeclarationDescriptor();
        // Only type parameters get this looser test. Two distinct class constructors, such as
        // those of Int and String, reach the final return false.
        if (c1Descriptor instanceof TypeParameterDescriptor && c2Descriptor instanceof TypeParameterDescriptor) {
            DescriptorEquivalenceForOverrides typeParamEquality = DescriptorEquivalenceForOverrides.INSTANCE;
            boolean strictMode = this.strictMode;
            // A fresh predicate is built on each call. It accepts only the pair (firstType,
            // secondType) in that order, and strictMode is passed through unchanged.
            NodeEqualityPredicate predicate = new NodeEqualityPredicate(this.firstType, this.secondType);
            return typeParamEquality.areTypeParametersEquivalent(
                    (TypeParameterDescriptor) c1Descriptor, (TypeParameterDescriptor) c2Descriptor, strictMode, predicate);
        }
        return false;
    }
}
