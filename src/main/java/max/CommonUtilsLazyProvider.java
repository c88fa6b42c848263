/*
 * Zero-argument function serving as a lazy initializer. Each invoke resolves PhoneNumberFormatter
 * from the component's own scope when it is a KoinScopeComponent, else from its Koin root scope.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class CommonUtilsLazyProvider extends Lambda implements Function0 {

    public final KoinComponent component;

    /**
     * The qualifier and parameters are not kept, so the lookup runs with neither.
     */
    public CommonUtilsLazyProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }
}
