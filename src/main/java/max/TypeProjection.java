/*
 * Star projection for one type parameter: it always reports out variance and star status, and
 * computes its type on first use from the parameter through starProjectionType. Refinement returns
 * the same instance.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt;
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

public final class TypeProjection extends TypeProjectionBase {

    public final Lazy lazyType;

    public final TypeParameterDescriptor typeParameter;

    public TypeProjection(TypeParameterDescriptor typeParameter) {
        Intrinsics.checkNotNullParameter(typeParameter, "typeParameter");
        this.typeParameter = typeParameter;
        // PUBLICATION mode lets racing threads compute the type more than once, but every reader
        // gets the first stored value.
        this.lazyType = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new Initializer());
    }

    @Override
    public KotlinType getType() {
        return (KotlinType) this.lazyType.getValue();
    }

    @Override
    public Variance getProjectionKind() {
        return Variance.OUT_VARIANCE;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }

    @Override
    public kotlin.reflect.jvm.internal.impl.types.TypeProjection refine(KotlinTypeRefiner typeSubstitution) {
        return this;
    }

    private final class Initializer extends Lambda implements Function0 {
        Initializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return StarProjectionImplKt.starProjectionType(TypeProjection.this.typeParameter);
        }
    }
}
