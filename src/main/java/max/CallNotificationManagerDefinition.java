/*
 * Supplies Koin with a new CallNotificationManager built with no arguments; neither the scope nor
 * the parameters feed into it.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class CallNotificationManagerDefinition extends Lambda<CallNotificationManager> implements Function2<Scope, ParametersHolder, CallNotificationManager> {
    /**
     * One shared instance; invoke keeps no state between calls.
     */
    public static final CallNotificationManagerDefinition INSTANCE = new CallNotificationManagerDefinition();

    public CallNotificationManagerDefinition() {
        super(2);
    }

    @Override
    public final CallNotificationManager invoke(Scope scope, ParametersHolder parametersHolder) {
        // Both checks throw NullPointerException naming the label before any object is created.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new CallNotificationManager();
    }
}
