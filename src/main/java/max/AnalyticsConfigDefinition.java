/*
 * Creates ServerConfig.AnalyticsConfig around the BrandingUtils resolved from the Koin scope, with
 * no qualifier and no parameters. Koin throws if no BrandingUtils is registered.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsConfigDefinition extends Lambda implements Function2 {
    /**
     * The class has no fields, so this one instance is shared.
     */
    public static final AnalyticsConfigDefinition INSTANCE = new AnalyticsConfigDefinition();

    public AnalyticsConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The parameters holder is checked but unused; all input comes from the scope lookup.
        return new ServerConfig.AnalyticsConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
