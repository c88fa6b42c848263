/*
 * Builds a new CallSettingsProvider on each invocation and ignores its parameters, handing it the
 * Context that MiscUtilsKt.resolveContext returns for the scope.
 */
package max;

import com.cysadex.call.frontend.CallSettingsProvider;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the CallSettingsProvider from the scope's context.
 */
public final class CallSettingsProviderDefinition extends Lambda<CallSettingsProvider> implements Function2<Scope, ParametersHolder, CallSettingsProvider> {
    public static final CallSettingsProviderDefinition INSTANCE = new CallSettingsProviderDefinition();

    public CallSettingsProviderDefinition() {
        super(2);
    }

    @Override
    public final CallSettingsProvider invoke(Scope scope, ParametersHolder parametersHolder) {
        // These checks throw on a null argument before the provider is built. The names are those
        // Kotlin gives the receiver and the single parameter of the definition lambda.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new CallSettingsProvider(MiscUtilsKt.resolveContext(scope));
    }
}
