package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Builds the FixedBrandedHolder variant of SwitchableBrandedHolder from the scope's BrandingUtils;
 * arg is only checked.
 */
public final class FixedBrandedHolderProvider extends Lambda implements Function0 {
    public static final FixedBrandedHolderProvider INSTANCE = new FixedBrandedHolderProvider();

    public FixedBrandedHolderProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new BrandedInstanceHolder.SwitchableBrandedHolder.FixedBrandedHolder((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
