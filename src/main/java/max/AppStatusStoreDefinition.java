/*
 * Supplies Koin with a new AppStatusStore that has no dependencies, ignoring both arguments after
 * null-checking them.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class AppStatusStoreDefinition extends Lambda<AppStatusStore> implements Function2<Scope, ParametersHolder, AppStatusStore> {
    public static final AppStatusStoreDefinition INSTANCE = new AppStatusStoreDefinition();

    public AppStatusStoreDefinition() {
        super(2);
    }

    @Override
    public final AppStatusStore invoke(Scope scope, ParametersHolder parametersHolder) {
        // The label is only the parameter name reported in the NullPointerException if Koin passes
        // null.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new AppStatusStore();
    }
}
