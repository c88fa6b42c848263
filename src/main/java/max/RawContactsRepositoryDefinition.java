/*
 * Supplies Koin with a factory for RawContactsRepository: invoke gets the resolving scope and the
 * call parameters, takes the context through resolveContext and pulls six more dependencies from
 * that scope.
 */
package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: a RawContactsRepository over the app database's contact DAOs, with the settings, migration state and analytics it reports to.
 */
public final class RawContactsRepositoryDefinition extends Lambda implements Function2 {
    public static final RawContactsRepositoryDefinition INSTANCE = new RawContactsRepositoryDefinition();

    public RawContactsRepositoryDefinition() {
        // Arity 2 matches the two arguments that invoke receives.
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        // Both arguments must be non-null; each check throws an exception that names the
        // parameter.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get looks up its type with no qualifier or parameters and throws if none is
        // registered, so the repository is built only when all six resolve. The arguments follow
        // the constructor's order: context, CosSettings, RawContactDao, DisplayContactDao,
        // ContactsMigrationRepository, AnalyticsTracker, ContactSettingsRepository.
        return new RawContactsRepository(MiscUtilsKt.resolveContext($this$single), (CosSettings) $this$single.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (RawContactDao) $this$single.get(Reflection.getOrCreateKotlinClass(RawContactDao.class), null, null), (DisplayContactDao) $this$single.get(Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, null), (ContactsMigrationRepository) $this$single.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null), (AnalyticsTracker) $this$single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (ContactSettingsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
