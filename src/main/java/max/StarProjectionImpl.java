package max;

import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import kotlin.jvm.internal.Intrinsics;
/**
 * A star projection stands for an out-projected nullable Any, so the type is fixed at construction
 * and never depends on a refiner.
 */
public final class StarProjectionImpl extends TypeProjectionBase {
    public final ComparableKey type;

    public StarProjectionImpl(BuiltIns kotlinBuiltIns) {
        Intrinsics.checkNotNullParameter(kotlinBuiltIns, "kotlinBuiltIns");
        ClassDescriptor2 nullableAnyType = kotlinBuiltIns.getNullableAnyType();
        Intrinsics.checkNotNullExpressionValue(nullableAnyType, "kotlinBuiltIns.nullableAnyType");
        this.type = nullableAnyType;
    }

    @Override
    public Variance getProjectionKind() {
        return Variance.OUT_VARIANCE;
    }

    @Override
    public ComparableKey getType() {
        return this.type;
    }

    @Override
    public TypeProjection refine(Scheduler2 kotlinTypeRefiner) {
        return this;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }
}
