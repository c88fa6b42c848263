package max;

/**
 * Lazy factory that resolves ContactsRepository from the component's scope if it is a ScopeOwner,
 * otherwise from the Koin root scope.
 */
public final class SubscriptionProvider extends LambdaBase implements Function0 {
   public final KoinComponent component;

   public SubscriptionProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.component = component;
   }

   @Override
   public final Object invoke() {
      KoinComponent koinComponent = component;
      return (koinComponent instanceof ScopeOwner
            ? ((ScopeOwner) koinComponent).getScope()
            : koinComponent.getKoin().scopeRegistry.rootScope)
            .get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null);
   }
}
