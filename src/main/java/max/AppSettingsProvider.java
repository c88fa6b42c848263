package max;

/**
 * Lazy factory that resolves AppConfig from the component's scope if it is a ScopeOwner, otherwise
 * from the root scope.
 */
public final class AppSettingsProvider extends LambdaBase implements Function0 {
   public final KoinComponent component;

   public AppSettingsProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.component = component;
   }

   @Override
   public final Object invoke() {
      KoinComponent koinComponent = component;
      return (koinComponent instanceof ScopeOwner
            ? ((ScopeOwner) koinComponent).getScope()
            : koinComponent.getKoin().scopeRegistry.rootScope)
            .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
   }
}
