/*
 * Builds a ServiceClient around an HttpClient that the caller must pass in the ParametersHolder;
 * nothing is resolved from the Koin scope. A missing HttpClient raises
 * DefinitionParameterException, and any throwable from the body leaves through sneakyThrow
 * unchanged.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ServiceClientFactoryDefinition extends Lambda implements Function2 {
    public static final ServiceClientFactoryDefinition INSTANCE = new ServiceClientFactoryDefinition();

    public ServiceClientFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope2 = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope2, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object log = ServiceClient.LOG;
            // getOrNull selects by type, so the HttpClient may be at any position among the
            // parameters; null means none was supplied.
            Object httpClientParam = params.getOrNull(Reflection.getOrCreateKotlinClass(HttpClient.class));
            if (httpClientParam == null) {
                // When no HttpClient is given, the message reads No value found for type
                // 'max.HttpClient'.
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(HttpClient.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            return new ServiceClient((HttpClient) httpClientParam);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T checks nothing, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
