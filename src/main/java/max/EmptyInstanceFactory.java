/*
 * Koin definition lambda that checks its scope and parameter arguments for null and returns a new
 * MailboxPreferences.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin single definition for MailboxPreferences, which has no dependencies.
public final class EmptyInstanceFactory extends Lambda implements Function2 {
    public static final EmptyInstanceFactory INSTANCE = new EmptyInstanceFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope single = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Nothing is read from the scope or from the parameters.
        return new MailboxPreferences();
    }

    public EmptyInstanceFactory() {
        super(2);
    }
}
