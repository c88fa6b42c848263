package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin factory for PermissionRequester.
public final class CallServiceFactory extends Lambda implements Function2 {
    public static final CallServiceFactory INSTANCE = new CallServiceFactory();

    // The context and permission checker come from the injection parameters,
    // the deferred actions manager from the scope.
    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope factory = (Scope) receiver;
            ParametersHolder injectionParameters = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(factory, "$this$factory");
            Intrinsics.checkNotNullParameter(injectionParameters, "params");
            PermissionRequester.Companion active = PermissionRequester.Companion;
            // The Context must be passed as a parameter (a missing one is named in the
            // DefinitionParameterException); the callback is optional (CallManager passes null).
            Object contextValue = injectionParameters.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (contextValue == null) {
                String message = TypeNames.appendTypeName(Context.class, StringBuilderFactory.create("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            Context context = (Context) contextValue;
            Object checkerValue = injectionParameters.getOrNull(Reflection.getOrCreateKotlinClass(PermissionRequestCallback.class));
            PermissionRequestCallback permissionChecker = (PermissionRequestCallback) checkerValue;
            // This one is resolved from the scope, not the parameters, with no qualifier. An
            // unqualified PermissionDeferredActionsManager definition must exist, or scope.get
            // throws.
            PermissionDeferredActionsManager actionsManager = (PermissionDeferredActionsManager) factory.get(Reflection.getOrCreateKotlinClass(PermissionDeferredActionsManager.class), null, null);
            return new PermissionRequester(context, permissionChecker, actionsManager);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked ones included.
            throw sneakyThrow(throwable);
        }
    }

    public CallServiceFactory() {
        // Arity 2 matches the scope receiver plus parameters.
        super(2);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
