/*
 * Assembles a SyncCoordinator from eight collaborators resolved by type from the receiving scope,
 * one of them FeatureFlag.DefaultStore, imported under its short name. The parameters holder is
 * not read.
 */
package max;

import max.FeatureFlag.DefaultStore;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SyncCoordinatorProvider extends Lambda implements Function2 {
    public static final SyncCoordinatorProvider INSTANCE = new SyncCoordinatorProvider();

    public SyncCoordinatorProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Java evaluates these arguments left to right, so the lookups run in this order:
        // AnalyticsTracker, DefaultStore, ContactSettingsRepository, OwnNumberChecker,
        // BrandingUtils, ConnectionMonitor, UsageStatisticsRepository, PpsStore. The first one
        // that throws stops the rest, and no coordinator is built.
        return new SyncCoordinator((AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (DefaultStore) scope.get(Reflection.getOrCreateKotlinClass(DefaultStore.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null), (OwnNumberChecker) scope.get(Reflection.getOrCreateKotlinClass(OwnNumberChecker.class), null, null), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (ConnectionMonitor) scope.get(Reflection.getOrCreateKotlinClass(ConnectionMonitor.class), null, null), (UsageStatisticsRepository) scope.get(Reflection.getOrCreateKotlinClass(UsageStatisticsRepository.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null));
    }
}
