package max;

import com.cysadex.common.PhoneNumberFormatter;

public final class DialNumberProvider extends LambdaBase implements Producer {

  public final DiComponent component;

  @Override
  public final Object invoke() {
    DiComponent koinComponent = this.component;
    DiScope scope;

    if (koinComponent instanceof ScopeOwner) {
      scope = ((ScopeOwner) koinComponent).getScope();
    } else {
      scope = koinComponent.getKoin().scopeRegistry.rootScope;
    }

    return scope.get(
            ClassReferences.getOrCreateKotlinClass(PhoneNumberFormatter.class),
            null,
            null
    );
  }

  /**
   * The qualifier and function arguments are ignored.
   */
  public DialNumberProvider(DiComponent koinComponent, DiQualifier qualifier, Producer function0) {
    super(0);
    this.component = koinComponent;
  }
}
