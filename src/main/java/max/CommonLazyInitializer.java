/*
 * Supplies a PhoneNumberFormatter from Koin when invoked as a zero-argument Kotlin function, for
 * use as a lazy initializer. Only the component is kept from the constructor arguments.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class CommonLazyInitializer extends Lambda implements Function0 {
  public final KoinComponent koinComponent;

  public CommonLazyInitializer(KoinComponent koinComponent, Qualifier qualifier, Function0 function0) {
    // Arity 0 marks this as a function taking no arguments.
    super(0);
    this.koinComponent = koinComponent;
  }

  @Override
  public final Object invoke() {
    KoinComponent koinComponent = this.koinComponent;
    // The component's own scope is used when it is a KoinScopeComponent, and Koin's root scope
    // otherwise. The lookup runs on each invoke, so callers cache the result themselves, for
    // example through a Lazy.
    return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
  }
}
