/*
 * Builds the CdapConfig nested in ServerConfig for Koin from the BrandingUtils resolved from the
 * scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ServiceProviderDefinition extends Lambda implements Function2 {
    public static final ServiceProviderDefinition INSTANCE = new ServiceProviderDefinition();

    public ServiceProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // This has the same shape as the MeetingConfig builder: only BrandingUtils is needed, and
        // a missing definition for it fails the lookup before the config exists.
        return new ServerConfig.CdapConfig((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
