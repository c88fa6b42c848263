/*
 * A zero-argument function that looks up an HttpClientFactory through Koin each time it is
 * invoked, not once, for the stored owner.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class KoinLazyResolver extends Lambda implements Function0 {
    public final KoinComponent scopeOwner;
    public final Function0 qualifier;

    /**
     * qualifierKey is not stored. The stored Function0 is handed to Koin's get as its parameters
     * argument, with a null qualifier.
     */
    public KoinLazyResolver(KoinComponent scopeOwner, Qualifier qualifierKey, Function0 qualifier) {
        super(0);
        this.scopeOwner = scopeOwner;
        this.qualifier = qualifier;
    }

    // Resolves from the owner's own scope when it has one, otherwise from the root scope.
    @Override
    public final Object invoke() {
        final KoinComponent owner = this.scopeOwner;
        return (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope() : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(HttpClientFactory.class), null, this.qualifier);
    }
}
