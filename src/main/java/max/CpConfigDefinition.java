/*
 * Creates ServerConfig.CpConfig, whose only input is the BrandingUtils from the scope, as in the
 * other ServerConfig definitions here.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CpConfigDefinition extends Lambda implements Function2 {
    /**
     * One shared instance with no fields.
     */
    public static final CpConfigDefinition INSTANCE = new CpConfigDefinition();

    public CpConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // No qualifier and no parameters are given, so the default BrandingUtils binding is used;
        // Koin throws if none exists.
        return new ServerConfig.CpConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
