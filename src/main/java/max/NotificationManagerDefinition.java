package max;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final NotificationManagerDefinition INSTANCE = new NotificationManagerDefinition();

    public NotificationManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        Object serviceLocator = ServiceLocator.INSTANCE;
        // The system service comes from ServiceLocator, using the scope's context, not from the
        // scope itself.
        Object service = ServiceLocator.locator.get(resolveContext, NotificationManager.class);
        // A null service fails here with a NullPointerException instead of being returned.
        Intrinsics.checkNotNull(service);
        return (NotificationManager) service;
    }
}
