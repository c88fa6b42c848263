/*
 * A Koin definition lambda that creates the chat notification sticky. invoke takes the receiving
 * Scope and the parameters holder, checks that both are non-null, and then builds a new
 * ChatNotifier without using either.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the chat notification sticky.
 */
public final class ChatNotifierDefinition extends Lambda<ChatNotifier> implements Function2<Scope, ParametersHolder, ChatNotifier> {
    public static final ChatNotifierDefinition INSTANCE = new ChatNotifierDefinition();

    public ChatNotifierDefinition() {
        // The arity of 2 matches the two arguments of invoke.
        super(2);
    }

    @Override
    public final ChatNotifier invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new ChatNotifier();
    }
}
