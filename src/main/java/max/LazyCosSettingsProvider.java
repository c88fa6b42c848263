/*
 * Backs AccountSession's callPolicyLazy, so the video, VoIP and meeting checks made through
 * getCallPolicy all read the instance this provider returns the first time it is invoked.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 * Lazy factory that resolves CosSettings from the component's scope if it is a ScopeOwner,
 * otherwise from the root scope.
 */
public final class LazyCosSettingsProvider extends Lambda implements Function0 {
   /**
    * The component whose scope type decides where the lookup happens; AccountSession passes
    * itself.
    */
   public final KoinComponent component;

   public LazyCosSettingsProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.component = component;
   }

   /**
    * Performs a new lookup on every call; only the wrapping SYNCHRONIZED Lazy keeps the result.
    */
   @Override
   public final Object invoke() {
      KoinComponent koinComponent = component;
      return (koinComponent instanceof KoinScopeComponent
            ? ((KoinScopeComponent) koinComponent).getScope()
            : koinComponent.getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
   }
}
