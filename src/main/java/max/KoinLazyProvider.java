/*
 * A zero-argument function that, on each invoke, resolves ContactNumberUtils from the owner's Koin
 * scope. It uses the owner's own scope when the owner is a KoinScopeComponent and the root scope
 * otherwise, with no qualifier or parameters.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

public final class KoinLazyProvider extends Lambda implements Function0 {
    public final KoinComponent owner;

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.owner;
        Scope scope = koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null);
    }

    public KoinLazyProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
        // Arity 0 matches Function0.
        super(0);
        this.owner = koinComponent;
    }
}
