package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;

import kotlin.jvm.internal.Intrinsics;
public final class TypeEqualityChecker implements TypeEqualityRegistry.TypeEqualityCheck {
    public final boolean strictMode;
    public final TypeDescriptor firstType;
    public final TypeDescriptor secondType;

    public TypeEqualityChecker(boolean strictMode, TypeDescriptor firstType, TypeDescriptor secondType) {
        this.strictMode = strictMode;
        this.firstType = firstType;
        this.secondType = secondType;
    }

    @Override
    public final boolean areEqual(ConfigurationSource c1, ConfigurationSource c2) {
        Intrinsics.checkNotNullParameter(c1, "c1");
        Intrinsics.checkNotNullParameter(c2, "c2");
        // Equal constructors are accepted without looking at their descriptors.
        if (Intrinsics.areEqual(c1, c2)) {
            return true;
        }
        ClassifierDescriptor c1Descriptor = c1.getDescriptor();
        ClassifierDescriptor c2Descriptor = c2.getDescriptor();
        // Unequal constructors get a deeper check only when both are type parameters; any other
        // pair is unequal.
        if (c1Descriptor instanceof TypeParameter && c2Descriptor instanceof TypeParameter) {
            TypeParameterEquality typeParamEquality = TypeParameterEquality.INSTANCE;
            boolean strictMode = this.strictMode;
            // The predicate ties the check to this checker's firstType and secondType pair.
            NodeEqualityPredicate predicate = new NodeEqualityPredicate(this.firstType, this.secondType);
            return typeParamEquality.areEquivalent(
                    (TypeParameter) c1Descriptor, (TypeParameter) c2Descriptor, strictMode, predicate);
        }
        return false;
    }
}
