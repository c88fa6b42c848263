/*
 * Creates the ReplaceableBrandedHolder variant of BrandedInstanceHolder.SwitchableBrandedHolder
 * and passes it the BrandingUtils resolved from the scope.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ReplaceableBrandedHolderProvider extends Lambda implements Function2 {
    public static final ReplaceableBrandedHolderProvider INSTANCE = new ReplaceableBrandedHolderProvider();

    public ReplaceableBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // BrandingUtils is fetched by type with no qualifier or parameters. If resolution throws,
        // the exception propagates and no holder exists. The parameters holder is ignored.
        return new BrandedInstanceHolder.SwitchableBrandedHolder.ReplaceableBrandedHolder((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
