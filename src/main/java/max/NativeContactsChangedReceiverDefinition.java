/*
 * Builds a NativeContactsChangedBroadcastReceiver from the NativeContactsRepository and the
 * ContactsRepository resolved from the Koin scope; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NativeContactsChangedReceiverDefinition extends Lambda implements Function2 {
    public static final NativeContactsChangedReceiverDefinition INSTANCE = new NativeContactsChangedReceiverDefinition();

    public NativeContactsChangedReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both repositories are fetched by type with no qualifier, in constructor order; a missing
        // one makes get throw before the receiver is created.
        return new NativeContactsChangedBroadcastReceiver((NativeContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null), (ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null));
    }
}
