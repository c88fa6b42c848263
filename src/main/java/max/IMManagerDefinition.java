/*
 * A Koin definition function that builds a new ChatPreferences each time it is invoked; the scope
 * and parameters are only checked for null and are otherwise unused.
 */
package max;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** The single ChatPreferences (the IM settings and state that the chat code asks about). */
public final class IMManagerDefinition extends Lambda<ChatPreferences> implements Function2<Scope, ParametersHolder, ChatPreferences> {
    /**
     * A shared instance for the module declaration to use; the lambda keeps no state.
     */
    public static final IMManagerDefinition INSTANCE = new IMManagerDefinition();

    public IMManagerDefinition() {
        // The arity of 2 matches the two arguments of Function2.invoke.
        super(2);
    }

    @Override
    public ChatPreferences invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ChatPreferences();
    }
}
