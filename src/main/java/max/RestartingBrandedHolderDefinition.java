/*
 * Builds BrandedInstanceHolder.SwitchableBrandedHolder.RestartingBrandedHolder from a
 * BrandingUtils resolved from the Koin scope; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RestartingBrandedHolderDefinition extends Lambda implements Function2 {
    public static final RestartingBrandedHolderDefinition INSTANCE = new RestartingBrandedHolderDefinition();

    public RestartingBrandedHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // This holder type sits two levels deep, inside SwitchableBrandedHolder, unlike the
        // primary and secondary holders, which sit directly in BrandedInstanceHolder; all three
        // take only BrandingUtils.
        return new BrandedInstanceHolder.SwitchableBrandedHolder.RestartingBrandedHolder((BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
