/*
 * Creates a NotificationCoordinator from an AppContextWrapper passed by the caller, and nothing is
 * looked up in the scope. The body runs inside a try whose catch hands every Throwable to
 * sneakyThrow. A DefinitionParameterException or a constructor failure therefore surfaces with its
 * own type.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationCoordinatorFactory extends Lambda implements Function2 {
    public static final NotificationCoordinatorFactory INSTANCE = new NotificationCoordinatorFactory();

    public NotificationCoordinatorFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) arg;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object companion = NotificationCoordinator.log;
            // Chosen by type among the supplied parameters. When none of them is an
            // AppContextWrapper, the result is null and the check below throws.
            Object appContextValue = params.getOrNull(Reflection.getOrCreateKotlinClass(AppContextWrapper.class));
            // A missing AppContext throws DefinitionParameterException whose message names the type.
            if (appContextValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(AppContextWrapper.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            AppContextWrapper appContext = (AppContextWrapper) appContextValue;
            return new NotificationCoordinator(appContext);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to erased T is unchecked at run time, and this method never returns normally.
        throw (T) thrown;
    }
}
