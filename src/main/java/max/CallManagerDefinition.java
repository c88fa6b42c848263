/*
 * Builds a RegistrationCallController for Koin from two values the caller passes as parameters, an
 * AppContextWrapper and a Handler, plus a RegistrationReporter resolved from the scope. The
 * parameters are looked up by type, context first. The first one that is missing ends the call
 * with a DefinitionParameterException naming that type.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import android.os.Handler;

import com.cysadex.call.RegistrationCallController;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CallManagerDefinition extends Lambda implements Function2 {
    public static final CallManagerDefinition INSTANCE = new CallManagerDefinition();

    public CallManagerDefinition() {
        // Arity 2 matches Function2: the first argument is the scope receiver and the second is
        // the parameters holder.
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object obj = RegistrationCallController.logger;
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(AppContextWrapper.class));
            if (value != null) {
                AppContextWrapper appContext = (AppContextWrapper) value;
                Object value2 = params.getOrNull(Reflection.getOrCreateKotlinClass(Handler.class));
                if (value2 != null) {
                    // Reached only when both parameters are present. The reporter is fetched from
                    // the scope with no qualifier and no parameters, and Koin fails if it has no
                    // definition for it.
                    return new RegistrationCallController(appContext, (Handler) value2, (RegistrationReporter) scope.get(Reflection.getOrCreateKotlinClass(RegistrationReporter.class), null, null));
                }
                StringBuilder sb = new StringBuilder();
                String message = sb.append("No value found for type '" + Handler.class.getName() + '\'').toString();
                throw new DefinitionParameterException(message);
            }
            // A missing context is reported before the Handler is looked up, so when both are
            // absent the message names AppContextWrapper.
            throw new DefinitionParameterException(new StringBuilder().append("No value found for type '" + AppContextWrapper.class.getName() + '\'').toString());
        } catch (Throwable thrown) {
            // Every failure, including the DefinitionParameterExceptions above, is rethrown
            // unchanged. sneakyThrow never returns, so this throw only lets the method end without
            // a return.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
