package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds FeatureFlags2 from the scope's context.
 */
public final class FeatureFlags2Definition extends Lambda<FeatureFlags2> implements Function2<Scope, ParametersHolder, FeatureFlags2> {
    public static final FeatureFlags2Definition INSTANCE = new FeatureFlags2Definition();

    public FeatureFlags2Definition() {
        super(2);
    }

    @Override
    public final FeatureFlags2 invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new FeatureFlags2(MiscUtilsKt.resolveContext(scope));
    }
}
