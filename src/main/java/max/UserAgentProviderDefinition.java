/*
 * Supplies Koin with a new UserAgentProvider built without arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class UserAgentProviderDefinition extends Lambda<UserAgentProvider> implements Function2<Scope, ParametersHolder, UserAgentProvider> {
    /**
     * One shared function object.
     */
    public static final UserAgentProviderDefinition INSTANCE = new UserAgentProviderDefinition();

    public UserAgentProviderDefinition() {
        // Arity 2 for the Kotlin Lambda base.
        super(2);
    }

    @Override
    public final UserAgentProvider invoke(Scope scope, ParametersHolder parametersHolder) {
        // Null checks only; nothing from the scope or parameters reaches the new object.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new UserAgentProvider();
    }
}
