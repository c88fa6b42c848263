/*
 * Builds a CosRepository from the constant true plus four scope lookups: BrandingUtils,
 * Broadcaster, RawCosRepository and NativeTelephony.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CosRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final CosRepositoryDefinition INSTANCE = new CosRepositoryDefinition();

    public CosRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The first argument is fixed at true for every repository this definition creates,
            // and no parameter can change it. The four lookups then run in order and stop at the
            // first failure.
            return new CosRepository(
                    true,
                    (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null),
                    (Broadcaster) scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null),
                    (RawCosRepository) scope.get(Reflection.getOrCreateKotlinClass(RawCosRepository.class), null, null),
                    (NativeTelephony) scope.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null)
            );
        }
}
