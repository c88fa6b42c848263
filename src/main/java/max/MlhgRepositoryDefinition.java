/*
 * Supplies Koin with an MlhgRepository built from five scope dependencies: MlhgDao,
 * MlhgMembersDao, CommPortalService, PpsStore and AnalyticsTracker. Supplied parameters are
 * ignored.
 */
package max;

import com.cysadex.network.CommPortalService;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class MlhgRepositoryDefinition extends Lambda<MlhgRepository> implements Function2<Scope, ParametersHolder, MlhgRepository> {
    /**
     * Shared function object; invoke keeps no state between resolutions.
     */
    public static final MlhgRepositoryDefinition INSTANCE = new MlhgRepositoryDefinition();

    public MlhgRepositoryDefinition() {
        super(2);
    }

    @Override
    public final MlhgRepository invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Evaluated left to right, so both DAOs are resolved before CommPortalService, PpsStore
        // and AnalyticsTracker; each lookup passes no qualifier and no parameters.
        return new MlhgRepository((MlhgDao) scope.get(Reflection.getOrCreateKotlinClass(MlhgDao.class), null, null), (MlhgMembersDao) scope.get(Reflection.getOrCreateKotlinClass(MlhgMembersDao.class), null, null), (CommPortalService) scope.get(Reflection.getOrCreateKotlinClass(CommPortalService.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
