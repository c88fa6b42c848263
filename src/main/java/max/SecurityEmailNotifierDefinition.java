/*
 * A Koin definition function that builds a SecurityEmailNotifier on each call. The notifier gets
 * the context that MiscUtilsKt.resolveContext returns for the scope. The parameters are only
 * checked for null.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the SecurityEmailNotifier from the scope's context.
 */
public final class SecurityEmailNotifierDefinition extends Lambda<SecurityEmailNotifier> implements Function2<Scope, ParametersHolder, SecurityEmailNotifier> {
    /**
     * Holds no state, so this one instance serves every lookup.
     */
    public static final SecurityEmailNotifierDefinition INSTANCE = new SecurityEmailNotifierDefinition();

    public SecurityEmailNotifierDefinition() {
        super(2);
    }

    @Override
    public final SecurityEmailNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The notifier keeps this context and later uses it to cancel its notification.
        return new SecurityEmailNotifier(MiscUtilsKt.resolveContext(scope));
    }
}
