/*
 * Koin lookup function for PhoneNumberFormatter, used as a lazy initializer. invoke uses the
 * component's own scope when it is a KoinScopeComponent and otherwise uses the Koin root scope.
 * The constructor's qualifier and parameters are dropped, so every lookup is unqualified and has
 * no parameters.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class PhoneNumbersProvider extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    public PhoneNumbersProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$this_inject;
        if (component instanceof KoinScopeComponent) {
            // Only the component's own scope is searched here; the root-scope lookup below is for
            // components without a scope.
            return ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
        }
        return component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }
}
