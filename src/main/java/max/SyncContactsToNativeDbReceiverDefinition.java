/*
 * Builds a SyncContactsToNativeDbBroadcastReceiver from a NativeContactsRepository, a
 * ContactsMigrationRepository and a ContactSettingsRepository resolved from the Koin scope; the
 * parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class SyncContactsToNativeDbReceiverDefinition extends Lambda implements Function2 {
    public static final SyncContactsToNativeDbReceiverDefinition INSTANCE = new SyncContactsToNativeDbReceiverDefinition();

    public SyncContactsToNativeDbReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run left to right, by type with no qualifier; if any type lacks a definition,
        // get throws and the receiver is not created, although the earlier lookups have already
        // run.
        return new SyncContactsToNativeDbBroadcastReceiver((NativeContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null), (ContactsMigrationRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null), (ContactSettingsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
