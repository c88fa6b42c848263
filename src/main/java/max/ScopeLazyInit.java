package max;

public final class ScopeLazyInit extends LambdaBase implements Function0 {
  public final KoinComponent owner;

  /**
   * qualifier and parameters are accepted but not stored, and the lookup passes null for both.
   */
  public ScopeLazyInit(KoinComponent owner, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    // Uses the owner's own scope when it has one, otherwise the Koin root scope.
    if (this.owner instanceof ScopeOwner) {
      Scope scope = ((ScopeOwner)this.owner).getScope();
      return scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), (Qualifier)null, (Function0)null);
    } else {
      return this.owner.getKoin().scopeRegistry.rootScope
              .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }
  }
}
