/*
 * Supplies Koin with a new PasswordExpiryNotifier that takes no constructor arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordExpiryNotifierDefinition extends Lambda<PasswordExpiryNotifier> implements Function2<Scope, ParametersHolder, PasswordExpiryNotifier> {
    /**
     * One shared function object reused for every resolution.
     */
    public static final PasswordExpiryNotifierDefinition INSTANCE = new PasswordExpiryNotifierDefinition();

    public PasswordExpiryNotifierDefinition() {
        // Arity 2 for the Kotlin Lambda base.
        super(2);
    }

    @Override
    public final PasswordExpiryNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        // Each label is used only in the NullPointerException message if Koin passes null.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new PasswordExpiryNotifier();
    }
}
