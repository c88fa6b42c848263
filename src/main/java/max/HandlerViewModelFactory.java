/*
 * Koin definition lambda that needs two injection parameters, an AppContextWrapper and a Handler,
 * and passes them straight to a new CallManager. Each parameter is looked up by its type. If
 * either is missing, construction stops with a DefinitionParameterException whose message names
 * that type.
 */
package max;

import android.os.Handler;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin factory that builds a CallManager from the AppContext and Handler passed as parameters.
public final class HandlerViewModelFactory extends Lambda implements Function2 {
    public static final HandlerViewModelFactory INSTANCE = new HandlerViewModelFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope factory = (Scope) receiver;
            ParametersHolder injectionParameters = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(factory, "$this$factory");
            Intrinsics.checkNotNullParameter(injectionParameters, "params");
            Object companion = CallManager.Companion;
            // Because the lookup is by type, the order in which the caller passes the two
            // parameters does not matter.
            Object appContextValue = injectionParameters.getOrNull(Reflection.getOrCreateKotlinClass(AppContextWrapper.class));
            if (appContextValue == null) {
                // The message starts with No value found for type and an opening quote, continues
                // with the type name from TypeNames.appendTypeName, and ends with a closing quote.
                String message = TypeNames.appendTypeName(AppContextWrapper.class, StringBuilderFactory.create("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            AppContextWrapper appContext = (AppContextWrapper) appContextValue;
            Object handlerValue = injectionParameters.getOrNull(Reflection.getOrCreateKotlinClass(Handler.class));
            if (handlerValue == null) {
                String message = TypeNames.appendTypeName(Handler.class, StringBuilderFactory.create("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            // Nothing is resolved from the scope; both CallManager arguments come from the
            // parameters.
            return new CallManager(appContext, (Handler) handlerValue);
        } catch (Throwable throwable) {
            // Every throwable, including the parameter exception above, is rethrown unchanged
            // rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public HandlerViewModelFactory() {
        super(2);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throw as unchecked, while at run
        // time the same throwable is thrown. The RuntimeException return type lets callers write
        // throw sneakyThrow(...) so the branch visibly ends.
        throw (T) thrown;
    }
}
