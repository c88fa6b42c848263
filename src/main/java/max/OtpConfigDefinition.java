/*
 * Produces ServerConfig.OtpConfig, whose sole input is the BrandingUtils resolved from the scope
 * with no qualifier and no parameters.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class OtpConfigDefinition extends Lambda implements Function2 {
    /**
     * Single instance with no state.
     */
    public static final OtpConfigDefinition INSTANCE = new OtpConfigDefinition();

    public OtpConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The parameters holder is ignored, so values a caller passes at resolution time never
        // reach OtpConfig.
        return new ServerConfig.OtpConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
