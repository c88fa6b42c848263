/*
 * Supplies the CoroutineDispatchers holder from Koin the first time a lazy built on it is read,
 * choosing the scope by the kind of component it was given.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

// Resolves the dispatcher holder from the component's Koin scope when the lazy is first read
public final class DatabaseLookup extends Lambda implements Function0 {
    public final KoinComponent component;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // A scoped component resolves from its own scope and any other component from the root
        // scope, and a missing definition makes get throw.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null);
    }

    public DatabaseLookup(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }
}
