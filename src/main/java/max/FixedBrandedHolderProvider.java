/*
 * Creates the FixedBrandedHolder variant of BrandedInstanceHolder.SwitchableBrandedHolder around
 * the BrandingUtils that the scope resolves by type.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FixedBrandedHolderProvider extends Lambda implements Function2 {
    public static final FixedBrandedHolderProvider INSTANCE = new FixedBrandedHolderProvider();

    public FixedBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // BrandingUtils is the only value resolved. If the scope cannot provide it, the exception
        // propagates and no holder is created; the parameters holder is not read.
        return new BrandedInstanceHolder.SwitchableBrandedHolder.FixedBrandedHolder((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
