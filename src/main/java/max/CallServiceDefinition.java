/*
 * Builds an EmergencyCallingRepository for Koin entirely from the scope. Eight dependencies are
 * resolved by type, with no qualifier and no parameters, and passed in constructor order. The
 * caller's parameters holder is checked for null and not read further.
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

public final class CallServiceDefinition extends Lambda implements Function2 {
    public static final CallServiceDefinition INSTANCE = new CallServiceDefinition();

    public CallServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        // Both checks fail fast on null; the string only names the argument in the error message.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run left to right, so a missing definition for an earlier type stops the call
        // before later types are requested, and no repository is built.
        return new EmergencyCallingRepository((CommPortalService) scope.get(Reflection.getOrCreateKotlinClass(CommPortalService.class), null, null), (StartupSettings) scope.get(Reflection.getOrCreateKotlinClass(StartupSettings.class), null, null), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (NativeTelephony) scope.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null), (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (BaseInfoRepository) scope.get(Reflection.getOrCreateKotlinClass(BaseInfoRepository.class), null, null), (BssidMappingStore) scope.get(Reflection.getOrCreateKotlinClass(BssidMappingStore.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
