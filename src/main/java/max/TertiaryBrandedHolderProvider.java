/*
 * Creates a BrandedInstanceHolder.TertiaryBrandedHolder around the BrandingUtils that the scope
 * resolves, without reading any supplied parameters.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TertiaryBrandedHolderProvider extends Lambda implements Function2 {
    public static final TertiaryBrandedHolderProvider INSTANCE = new TertiaryBrandedHolderProvider();

    public TertiaryBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // This holder is nested directly in BrandedInstanceHolder rather than in
        // SwitchableBrandedHolder. Its only input is the BrandingUtils lookup, which throws if the
        // scope cannot supply one.
        return new BrandedInstanceHolder.TertiaryBrandedHolder((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
