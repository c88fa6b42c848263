/*
 * Builds a NativeContactsRepository for Koin from a context derived from the scope, plus nine
 * further dependencies the scope resolves by type. Nothing is read from the caller's parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ConnectionManagerDefinition extends Lambda implements Function2 {
    public static final ConnectionManagerDefinition INSTANCE = new ConnectionManagerDefinition();

    public ConnectionManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The context comes from MiscUtilsKt.resolveContext rather than from get, and Java
        // evaluates it before the nine lookups. If any lookup fails, no repository is built.
        // ContactsRepository and RawContactsRepository are separate lookups, so each needs its own
        // definition.
        return new NativeContactsRepository(MiscUtilsKt.resolveContext(scope), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null), (NativeContactsQueryHelper) scope.get(Reflection.getOrCreateKotlinClass(NativeContactsQueryHelper.class), null, null), (ContactsMigrationRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null), (NativeContactsHelper) scope.get(Reflection.getOrCreateKotlinClass(NativeContactsHelper.class), null, null), (ContactsAccountsHelper) scope.get(Reflection.getOrCreateKotlinClass(ContactsAccountsHelper.class), null, null), (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
