/*
 * Builds a RawCosRepository around a RawCosDao resolved from the Koin scope; the parameters holder
 * is null-checked and not read.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RawCosRepositoryDefinition extends Lambda implements Function2 {
    public static final RawCosRepositoryDefinition INSTANCE = new RawCosRepositoryDefinition();

    public RawCosRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // AccountViewModelDefinition asks the scope for a RawCosRepository; when this lambda
        // supplies it, a RawCosDao definition must also exist, or get throws.
        return new RawCosRepository((RawCosDao) scope2.get(Reflection.getOrCreateKotlinClass(RawCosDao.class), null, null));
    }
}
