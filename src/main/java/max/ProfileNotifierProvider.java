/*
 * Returns a fresh ProfileNotifier from its no-argument constructor on each call; the scope and the
 * parameters are only cast and null-checked.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileNotifierProvider extends Lambda implements Function2 {
    public static final ProfileNotifierProvider INSTANCE = new ProfileNotifierProvider();

    public ProfileNotifierProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        // The labels passed here name the offending argument in the exception raised when either
        // one is null.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ProfileNotifier();
    }
}
