package max;

/**
 * Builds a SyncCoordinator from eight scope lookups; the casts fix each position, so reordering
 * must follow the constructor.
 */
public final class SyncCoordinatorProvider extends at1 implements dy0 {
    public static final SyncCoordinatorProvider INSTANCE = new SyncCoordinatorProvider();

    public SyncCoordinatorProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        // Nothing from ey.b or arg is passed in.
        return new SyncCoordinator((AnalyticsTracker) scope.b(hz2.a(AnalyticsTracker.class), null, null), (DefaultStore) scope.b(hz2.a(DefaultStore.class), null, null), (ContactSettingsRepository) scope.b(hz2.a(ContactSettingsRepository.class), null, null), (OwnNumberChecker) scope.b(hz2.a(OwnNumberChecker.class), null, null), (BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null), (ConnectionMonitor) scope.b(hz2.a(ConnectionMonitor.class), null, null), (UsageStatisticsRepository) scope.b(hz2.a(UsageStatisticsRepository.class), null, null), (PpsStore) scope.b(hz2.a(PpsStore.class), null, null));
    }
}
