/*
 * Koin definition lambda that builds a CallSessionController from a context plus six typed
 * dependencies.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin single definition for CallSessionController; every dependency is resolved from the scope.
public final class CallSessionFactory extends Lambda implements Function2 {
    public static final CallSessionFactory INSTANCE = new CallSessionFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope single = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(single, "$this$single");
        // The parameters holder is null-checked but never read.
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get is unqualified, so every one of these types needs a default definition in Koin;
        // if any is missing, the lookup throws and no controller is built. Arguments are evaluated
        // left to right, so the lookups run in constructor order. The context comes from
        // MiscUtilsKt.resolveContext rather than from a typed get.
        return new CallSessionController(MiscUtilsKt.resolveContext(single), (CosSettings) single.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (RawContactDao) single.get(Reflection.getOrCreateKotlinClass(RawContactDao.class), null, null),
                (DisplayContactDao) single.get(Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, null), (ContactsMigrationRepository) single.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null),
                (AnalyticsTracker) single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (ContactSettingsRepository) single.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }

    public CallSessionFactory() {
        super(2);
    }
}
