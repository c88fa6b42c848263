package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

/**
 * Star projection of a type parameter. It is always out-variant, and substitution returns it
 * unchanged.
 */
public final class TypeProjection extends ProjectionBase {

    public final Lazy lazyType;

    public final TypeParameter typeParameter;

    public TypeProjection(TypeParameter typeParameter) {
        Intrinsics.checkNotNullParameter(typeParameter, "typeParameter");
        this.typeParameter = typeParameter;
        // The type is computed on first use. PUBLICATION mode may run the initializer on several
        // threads at once, but all callers see the first value published.
        this.lazyType = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new Initializer());
    }

    @Override
    public TypeRef getType() {
        return (TypeRef) this.lazyType.getValue();
    }

    @Override
    public ProjectionVariance getVariance() {
        return ProjectionVariance.OUT_VARIANCE;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }

    @Override
    public Projection substitute(SubstitutionContext typeSubstitution) {
        return this;
    }

    private final class Initializer extends Lambda implements Function0 {
        Initializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return StarProjectionHelper.typeFor(TypeProjection.this.typeParameter);
        }
    }
}
