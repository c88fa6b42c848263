package max;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.core.scope.Scope;

/**
 * The parameters of the HttpClientFactory that CommPortalService is built with: the scope's
 * CpConfig, the ServerConfig that the factory's definition requires.
 */
public final class HttpClientParameters implements Function0<ParametersHolder> {
    public final Scope scope;

    public HttpClientParameters(Scope scope) {
        this.scope = scope;
    }

    @Override
    public ParametersHolder invoke() {
        return ParametersHolderKt.parametersOf(new Object[] {scope.get(Reflection.getOrCreateKotlinClass(ServerConfig.CpConfig.class), null, null)});
    }
}
