/*
 * Builds a SyncContactsFromNativeDbReceiver from a NativeContactsRepository, a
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

public final class SyncContactsFromNativeDbReceiverDefinition extends Lambda implements Function2 {
    public static final SyncContactsFromNativeDbReceiverDefinition INSTANCE = new SyncContactsFromNativeDbReceiverDefinition();

    public SyncContactsFromNativeDbReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // It takes the same three types, in the same order, as
        // SyncContactsToNativeDbReceiverDefinition, so both receivers rely on the same
        // registrations; a missing one makes get throw before construction.
        return new SyncContactsFromNativeDbReceiver((NativeContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null), (ContactsMigrationRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null), (ContactSettingsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
