/*
 * Wraps NewKotlinTypeCheckerImpl.equalTypes as a callable Function2, so a bound checker can be
 * passed wherever a two-argument function is expected; the owner, name and signature methods
 * describe that target for reflection.
 */
package max;

import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

/**
 * Two-argument function reference to equalTypes on a bound NewKotlinTypeCheckerImpl receiver.
 */
public final class EqualTypesAdapter extends FunctionReference implements Function2 {
    public EqualTypesAdapter(Object kotlinTypeChecker) {
        // Arity 2 matches invoke's two parameters; the checker becomes the bound receiver that
        // invoke casts back.
        super(2, kotlinTypeChecker);
    }

    /**
     * Both arguments must be non-null KotlinType values. The boolean result is returned boxed.
     */
    @Override
    public Object invoke(Object intrinsics, Object key) {
        KotlinType p0 = (KotlinType) intrinsics;
        KotlinType p1 = (KotlinType) key;
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        // The cast fails with ClassCastException if the constructor was given anything other than
        // a NewKotlinTypeCheckerImpl.
        return Boolean.valueOf(((NewKotlinTypeCheckerImpl) this.receiver).equalTypes(p0, p1));
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(NewKotlinTypeCheckerImpl.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor with two KotlinType parameters and a boolean (Z) return, matching
        // equalTypes.
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }

    @Override
    public final String getName() {
        return "equalTypes";
    }
}
