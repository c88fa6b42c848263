/*
 * Wires a CellularCallingRepository to the AdditionalIdentitiesRepository and BaseInfoRepository
 * that the scope resolves, and ignores any supplied parameters.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CellularCallingRepositoryProvider extends Lambda implements Function2 {
    public static final CellularCallingRepositoryProvider INSTANCE = new CellularCallingRepositoryProvider();

    public CellularCallingRepositoryProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both lookups go by type with no qualifier. Arguments are evaluated left to right, so the
        // identities repository is resolved first, and a failure there means BaseInfoRepository is
        // never requested.
        return new CellularCallingRepository((AdditionalIdentitiesRepository) scope.get(Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, null), (BaseInfoRepository) scope.get(Reflection.getOrCreateKotlinClass(BaseInfoRepository.class), null, null));
    }
}
