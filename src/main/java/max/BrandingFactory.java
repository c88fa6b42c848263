/*
 * Koin definition lambda that wraps the BrandingUtils found in the invoking scope in a new
 * QuaternaryBrandedHolder.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin single definition for the QuaternaryBrandedHolder, built from BrandingUtils.
public final class BrandingFactory extends Lambda implements Function2 {
    public static final BrandingFactory INSTANCE = new BrandingFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope single = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // BrandingUtils is looked up with no qualifier and no parameters; if it is not registered,
        // Koin throws during this call.
        return new BrandedInstanceHolder.QuaternaryBrandedHolder((BrandingUtils) single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }

    public BrandingFactory() {
        // Arity 2 covers the scope receiver and the parameters holder, which is only null-checked.
        super(2);
    }
}
