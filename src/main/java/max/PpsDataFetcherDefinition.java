/*
 * Builds a PpsDataFetcher from the TertiaryBrandedHolder registration, BrandingUtils and
 * AccountHelper.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class PpsDataFetcherDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final PpsDataFetcherDefinition INSTANCE = new PpsDataFetcherDefinition();

    public PpsDataFetcherDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Unlike BrandedConfigStoreDefinition and OtpCodeValidatorDefinition, the holder
            // itself is passed rather than its getInstance() result, so the fetcher receives the
            // BrandedInstanceHolder object.
            return new PpsDataFetcher(
                (BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.TertiaryBrandedHolder.class), null, null),
                (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null),
                (AccountHelper) scope.get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null)
            );
        }
}
