/*
 * Builds AppVersionInfo from three inputs: the Context from MiscUtilsKt.resolveContext, plus the
 * CosSettings and BrandingUtils bindings. Both bindings are looked up in the scope without a
 * qualifier or parameters.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AppVersionInfoDefinition extends Lambda implements Function2 {
    public static final AppVersionInfoDefinition INSTANCE = new AppVersionInfoDefinition();

    /**
     * Single instance, reused for every resolution.
     */
    public AppVersionInfoDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Java evaluates arguments left to right, so a missing CosSettings binding throws before
        // BrandingUtils is looked up.
        return new AppVersionInfo(MiscUtilsKt.resolveContext($this$single), (CosSettings) $this$single.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
