/*
 * Builds a ChatLookupUtils for Koin from four dependencies resolved from the scope by type. No
 * context and no caller parameters are used.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class MediaServiceDefinition extends Lambda implements Function2 {
    public static final MediaServiceDefinition INSTANCE = new MediaServiceDefinition();

    public MediaServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each lookup uses no qualifier and no parameters. A missing definition for any of the
        // four types fails the whole construction.
        return new ChatLookupUtils((PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null));
    }
}
