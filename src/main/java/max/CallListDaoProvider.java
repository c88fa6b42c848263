/*
 * Lazily resolves the call-list table from the Koin container. When invoked, it uses the
 * component's own scope if the component is a scope component, and otherwise the root scope. It
 * then asks that scope for a CallListTable instance with no qualifier or parameters.
 */
package max;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class CallListDaoProvider extends Lambda implements Function0 {

  public final KoinComponent component;

  @Override
  public final Object invoke() {
    KoinComponent koinComponent = this.component;
    Scope scope;

    if (koinComponent instanceof KoinScopeComponent) {
      scope = ((KoinScopeComponent) koinComponent).getScope();
    } else {
      scope = koinComponent.getKoin().getScopeRegistry().getRootScope();
    }

    return scope.get(
            Reflection.getOrCreateKotlinClass(CallListTable.class),
            null,
            null
    );
  }

  public CallListDaoProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
    // The arity 0 passed to Lambda marks this as a no-argument function; the qualifier and
    // function arguments are not stored.
    super(0);
    this.component = koinComponent;
  }
}
