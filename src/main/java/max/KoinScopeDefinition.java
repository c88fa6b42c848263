/*
 * A Koin definition function that makes a new KoinScope on each call to invoke; INSTANCE is the
 * one shared function object to register.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/** Builds the rating settings store; it has no dependencies. */
public final class KoinScopeDefinition extends Lambda<KoinScope> implements Function2<Scope, ParametersHolder, KoinScope> {
    public static final KoinScopeDefinition INSTANCE = new KoinScopeDefinition();

    public KoinScopeDefinition() {
        // The arity 2 given to Lambda matches the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final KoinScope invoke(Scope scope, ParametersHolder parametersHolder) {
        // If either argument is null, Intrinsics throws before a store is made, even though
        // neither argument is read.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new KoinScope();
    }
}
