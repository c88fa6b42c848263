package max;

/**
 * Lazy factory that resolves CustomizationStore from the component's scope if it is a ScopeOwner,
 * otherwise from the Koin root scope.
 */
public final class FeatureFlagProvider extends LambdaBase implements Function0 {
   public final KoinComponent component;

   public FeatureFlagProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.component = component;
   }

   @Override
   public final Object invoke() {
      KoinComponent koinComponent = component;
      return (koinComponent instanceof ScopeOwner
            ? ((ScopeOwner) koinComponent).getScope()
            : koinComponent.getKoin().scopeRegistry.rootScope)
            .get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
   }
}
