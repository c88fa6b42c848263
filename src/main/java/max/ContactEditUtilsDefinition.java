/*
 * Creates ContactEditUtils with the resolved Context and four scope bindings: ContactsRepository,
 * RawContactsRepository, ChatLookupUtils and PhoneNumberFormatter. They are passed to the
 * constructor in that order.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ContactEditUtilsDefinition extends Lambda implements Function2 {
    public static final ContactEditUtilsDefinition INSTANCE = new ContactEditUtilsDefinition();

    public ContactEditUtilsDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        // The parameters holder must be non-null but is otherwise unused.
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get is keyed by class with no qualifier, and the first failing lookup stops
        // construction before the remaining ones run.
        return new ContactEditUtils(MiscUtilsKt.resolveContext($this$single), (ContactsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null), (ChatLookupUtils) $this$single.get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null), (PhoneNumberFormatter) $this$single.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null));
    }
}
