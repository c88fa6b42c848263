/*
 * Zero-argument function that resolves BrandingUtils for its owner. It uses the owner's own scope
 * when the owner is a scope component, and the Koin root scope otherwise. KoinComponentBase wraps
 * it in a synchronized lazy. The qualifier and parameters given to the constructor are not kept.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class ScopeLazyInit extends Lambda implements Function0 {
  public final KoinComponent owner;

  public ScopeLazyInit(KoinComponent owner, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    if (this.owner instanceof KoinScopeComponent) {
      return ((KoinScopeComponent)this.owner).getScope().get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), (Qualifier)null, (Function0)null);
    } else {
      return this.owner.getKoin().getScopeRegistry().getRootScope()
              .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }
  }
}
