/*
 * Produces ContactDisplayUtils from the scope's Context plus three lookups: the
 * PhoneNumberFormatter, RawContactUtils and ContactsRepository bindings. Each is fetched by class
 * with no qualifier or parameters.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ContactDisplayUtilsDefinition extends Lambda implements Function2 {
    /**
     * Reused for every resolution; the class holds no per-call state.
     */
    public static final ContactDisplayUtilsDefinition INSTANCE = new ContactDisplayUtilsDefinition();

    public ContactDisplayUtilsDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookups run in argument order after resolveContext, so the first missing binding
        // throws and the later ones are never resolved. The parameters holder plays no part.
        return new ContactDisplayUtils(MiscUtilsKt.resolveContext($this$single), (PhoneNumberFormatter) $this$single.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (RawContactUtils) $this$single.get(Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, null), (ContactsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null));
    }
}
