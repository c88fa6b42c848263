/*
 * Hands Koin the platform NotificationManager, looked up through the context derived from the
 * scope, instead of constructing anything.
 */
package max;

import kotlin.jvm.functions.Function2;

import androidx.core.content.ContextCompat;
import android.app.NotificationManager;
import android.content.Context;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NotificationManagerDefinition extends Lambda implements Function2 {
    public static final NotificationManagerDefinition INSTANCE = new NotificationManagerDefinition();

    public NotificationManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        // ContextCompat.getSystemService returns null when no service is available for the
        // requested class.
        Object service = ContextCompat.getSystemService(resolveContext, NotificationManager.class);
        // A null result fails here, so the cast below never returns a null manager.
        Intrinsics.checkNotNull(service);
        return (NotificationManager) service;
    }
}
