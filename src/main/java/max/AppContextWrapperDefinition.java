package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the scope's context in an AppContextWrapper.
 */
public final class AppContextWrapperDefinition extends Lambda<AppContextWrapper> implements Function2<Scope, ParametersHolder, AppContextWrapper> {
    public static final AppContextWrapperDefinition INSTANCE = new AppContextWrapperDefinition();

    public AppContextWrapperDefinition() {
        super(2);
    }

    @Override
    public final AppContextWrapper invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new AppContextWrapper(MiscUtilsKt.resolveContext(scope));
    }
}
