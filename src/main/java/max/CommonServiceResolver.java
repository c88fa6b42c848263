/*
 * Lazy factory that fetches a PhoneNumberFormatter from Koin. It reads the component's scope if
 * the component is a KoinScopeComponent and falls back to the root scope from the component's Koin
 * otherwise. The type is resolved without a qualifier or parameters.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 * Resolves the phone number formatter from the Koin scope.
 */
public final class CommonServiceResolver extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        // The instanceof test decides the scope, so a plain KoinComponent always resolves from the
        // root scope.
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }

    /**
     * The qualifier and parameters are ignored; only the component is stored for invoke.
     */
    public CommonServiceResolver(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }
}
