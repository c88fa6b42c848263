package max;

/**
 * Lazy factory that resolves ConnectionTimer from the component's scope if it is a ScopeOwner,
 * otherwise from the Koin root scope.
 */
public final class ConnectionTimerProvider extends LambdaBase implements Function0 {
   public final KoinComponent component;

   public ConnectionTimerProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.component = component;
   }

   @Override
   public final Object invoke() {
      KoinComponent koinComponent = component;
      return (koinComponent instanceof ScopeOwner
            ? ((ScopeOwner) koinComponent).getScope()
            : koinComponent.getKoin().scopeRegistry.rootScope)
            .get(Reflection.getOrCreateKotlinClass(ConnectionTimer.class), null, null);
   }
}
