/*
 * A lazy-initializer function that, on first invocation, resolves the PhoneNumberFormatter from
 * Koin, using the component's own scope if it is a scope component and the root scope otherwise.
 */
package max;

import org.koin.core.qualifier.Qualifier;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

final public class PhoneNumberFormatterLazy extends Lambda implements Function0 {
    public final KoinComponent component;

    @Override
    public final Object invoke() {
        KoinComponent component = this.component;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }

    /**
     * Only the component is kept. The qualifier and function arguments are ignored, and invoke
     * passes null for both of its last two arguments.
     */
    public PhoneNumberFormatterLazy(KoinComponent phoneSourceAdapter, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = phoneSourceAdapter;
    }
}
