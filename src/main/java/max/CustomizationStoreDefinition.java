/*
 * Constructs a CustomizationStore around the BrandingUtils held by the Koin scope. The parameters
 * holder is checked for null and then ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CustomizationStoreDefinition extends Lambda implements Function2 {
    /**
     * The instance has no fields, so it is reused.
     */
    public static final CustomizationStoreDefinition INSTANCE = new CustomizationStoreDefinition();

    public CustomizationStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // A failed lookup, such as a missing BrandingUtils binding, propagates straight out of
        // invoke.
        return new CustomizationStore((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
