/*
 * A star projection over a Kotlin type, whose bound is the nullable Any type taken from the given
 * built-ins.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import kotlin.jvm.internal.Intrinsics;
public final class StarProjectionImpl extends TypeProjectionBase {
    public final KotlinType type;

    public StarProjectionImpl(KotlinBuiltIns kotlinBuiltIns) {
        Intrinsics.checkNotNullParameter(kotlinBuiltIns, "kotlinBuiltIns");
        // The bound is the nullable Any type, so any type argument fits under it.
        SimpleType nullableAnyType = kotlinBuiltIns.getNullableAnyType();
        Intrinsics.checkNotNullExpressionValue(nullableAnyType, "kotlinBuiltIns.nullableAnyType");
        this.type = nullableAnyType;
    }

    @Override
    public Variance getProjectionKind() {
        // A star projects as out, so values can be read as the nullable Any bound but nothing can
        // be written to them.
        return Variance.OUT_VARIANCE;
    }

    @Override
    public KotlinType getType() {
        return this.type;
    }

    @Override
    public TypeProjection refine(KotlinTypeRefiner kotlinTypeRefiner) {
        // Holds no type state that refinement could change, so it returns this same instance.
        return this;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }
}
