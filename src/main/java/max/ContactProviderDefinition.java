/*
 * Creates an HttpClientFactory for Koin from the ServerConfig the caller passes as a parameter; no
 * scope dependency is read. A missing ServerConfig parameter ends the call with a
 * DefinitionParameterException naming that type.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContactProviderDefinition extends Lambda implements Function2 {
    public static final ContactProviderDefinition INSTANCE = new ContactProviderDefinition();

    public ContactProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object obj = HttpClientFactory.log;
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(ServerConfig.class));
            if (value != null) {
                // A new factory is built on every invoke that finds the parameter.
                return new HttpClientFactory((ServerConfig) value);
            }
            String message = new StringBuilder().append("No value found for type '" + ServerConfig.class.getName() + '\'').toString();
            throw new DefinitionParameterException(message);
        } catch (Throwable thrown) {
            // The parameter exception and any constructor failure reach the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
