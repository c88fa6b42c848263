/*
 * Builds a CommPortalService for Koin from four scope lookups, and one of them passes its own
 * parameters. The ServerConfig argument is obtained by requesting the ServerConfig.CpConfig type
 * and casting the result to ServerConfig.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.network.CommPortalService;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NetworkManagerDefinition extends Lambda implements Function2 {
    public static final NetworkManagerDefinition INSTANCE = new NetworkManagerDefinition();

    public NetworkManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Object obj = CommPortalService.Companion;
        // Only the HttpClientFactory lookup supplies parameters: an HttpClientParameters built
        // from this scope, which Koin hands to whichever definition provides HttpClientFactory.
        // The other three lookups pass none.
        return new CommPortalService((ServerConfig) scope.get(Reflection.getOrCreateKotlinClass(ServerConfig.CpConfig.class), null, null), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (CustomizationStore) scope.get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null), (HttpClientFactory) scope.get(Reflection.getOrCreateKotlinClass(HttpClientFactory.class), null, new HttpClientParameters(scope)));
    }
}
