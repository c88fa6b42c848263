/*
 * Builds a BrandedConfigStore from two scope lookups: the object held by the
 * ChangeableBrandedHolder registration, and BrandingUtils. The holder is requested by its nested
 * class and cast to BrandedInstanceHolder. Only its getInstance() result reaches the store, unlike
 * PpsDataFetcherDefinition, which hands over a holder itself.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class BrandedConfigStoreDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final BrandedConfigStoreDefinition INSTANCE = new BrandedConfigStoreDefinition();

    public BrandedConfigStoreDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            // Both arguments are checked before the holder lookup, so a null scope never reaches
            // scope.get.
            Intrinsics.checkNotNullParameter(it, "it");
            // Mask 7 leaves the remaining arguments at their defaults
            return new BrandedConfigStore(
                ((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder.class), null, null)).getInstance(),
                (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null)
            );
        }
}
