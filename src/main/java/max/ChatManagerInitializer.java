/*
 * Zero-argument Kotlin function that resolves NativeTelephony from Koin. It uses the component's
 * own scope when the component is a KoinScopeComponent, and otherwise the root scope of its Koin
 * container. Meeting passes it as the initializer of a synchronized lazy, so the lookup happens on
 * first access and not at construction.
 */
package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ChatManagerInitializer extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    public ChatManagerInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = koinComponent;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null);
    }
}
