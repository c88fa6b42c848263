/*
 * Creates EulaPreferences from the BrandingUtils binding of the Koin scope. The caller's
 * parameters are null-checked but have no effect on the result.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class EulaPreferencesDefinition extends Lambda implements Function2 {
    /**
     * Shared instance with no fields.
     */
    public static final EulaPreferencesDefinition INSTANCE = new EulaPreferencesDefinition();

    public EulaPreferencesDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // A missing BrandingUtils binding makes Koin throw, and the exception leaves invoke
        // unchanged.
        return new EulaPreferences((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
