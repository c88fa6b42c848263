/*
 * Builds an AdditionalIdentitiesRepository from eight collaborators resolved from the Koin scope,
 * among them CommPortalService from another package; the ParametersHolder is only null-checked.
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

public final class AdditionalIdentitiesRepositoryDefinition extends Lambda implements Function2 {
    public static final AdditionalIdentitiesRepositoryDefinition INSTANCE = new AdditionalIdentitiesRepositoryDefinition();

    public AdditionalIdentitiesRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder parametersHolder = (ParametersHolder) parameters;
        // The null checks come after the casts, so a null argument fails here under the given
        // name, while a non-null argument of the wrong type has already failed at its cast.
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Each get resolves by type with no qualifier and no parameters, in argument order; a type
        // without a definition makes get throw, so adding a constructor argument means registering
        // its type as well.
        return new AdditionalIdentitiesRepository((IdentityDao) scope2.get(Reflection.getOrCreateKotlinClass(IdentityDao.class), null, null), (CommPortalService) scope2.get(Reflection.getOrCreateKotlinClass(CommPortalService.class), null, null), (IdentityService) scope2.get(Reflection.getOrCreateKotlinClass(IdentityService.class), null, null), (CosSettings) scope2.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (PpsStore) scope2.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (AnalyticsTracker) scope2.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (Broadcaster) scope2.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null), (CoroutineDispatchers) scope2.get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null));
    }
}
