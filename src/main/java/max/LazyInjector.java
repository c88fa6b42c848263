/*
 * Resolves a PpsStore from Koin each time it is invoked, as a zero-argument function that a lazy
 * delegate can wrap. If the component is a KoinScopeComponent, its own scope supplies the value;
 * otherwise the root scope of its Koin instance does.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

public final class LazyInjector extends Lambda implements Function0 {
   public final KoinComponent koin;

   @Override
   public final Object invoke() {
      KoinComponent component = this.koin;
      Scope scope;
      if (component instanceof KoinScopeComponent) {
         scope = ((KoinScopeComponent)component).getScope();
      } else {
         scope = component.getKoin().getScopeRegistry().getRootScope();
      }

      return scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
   }

   public LazyInjector(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.koin = component;
   }
}
