package max;

public final class LazyInjector extends LambdaBase implements Function0 {
   public final KoinComponent koin;

   @Override
   public final Object invoke() {
      KoinComponent component = this.koin;
      Scope scope;
      // Scope owners resolve from their own scope, and other components resolve through getKoin().
      if (component instanceof ScopeOwner) {
         scope = ((ScopeOwner)component).getScope();
      } else {
         scope = component.getKoin().a.d;
      }

      return scope.b(Reflection.a(PpsStore.class), null, null);
   }

   /**
    * qualifier and parameters are ignored, so lookup is always unqualified.
    */
   public LazyInjector(KoinComponent component, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.koin = component;
   }
}
