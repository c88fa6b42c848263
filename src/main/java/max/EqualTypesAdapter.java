package max;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

/**
 * Two-argument function reference to equalTypes on a bound Scheduler3 receiver.
 */
public final class EqualTypesAdapter extends FunctionReference implements Function2 {
    public EqualTypesAdapter(Object kotlinTypeChecker) {
        super(2, kotlinTypeChecker);
    }

    /**
     * Both arguments must be non-null ComparableKey values. The boolean result is returned boxed.
     */
    @Override
    public Object invoke(Object intrinsics, Object key) {
        ComparableKey p0 = (ComparableKey) intrinsics;
        ComparableKey p1 = (ComparableKey) key;
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return Boolean.valueOf(((Scheduler3) this.receiver).equalTypes(p0, p1));
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Scheduler3.class);
    }

    @Override
    public final String getSignature() {
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }

    @Override
    public final String getName() {
        return "equalTypes";
    }
}
