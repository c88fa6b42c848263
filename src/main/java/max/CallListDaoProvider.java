package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class CallListDaoProvider extends Lambda implements Function0 {

  public final KoinComponent component;

  @Override
  public final Object invoke() {
    KoinComponent koinComponent = this.component;
    DiScope scope;

    if (koinComponent instanceof KoinScopeComponent) {
      scope = ((KoinScopeComponent) koinComponent).getScope();
    } else {
      scope = koinComponent.getKoin().getScopeRegistry().getRootScope();
    }

    return scope.get(
            ClassReferences.getOrCreateKotlinClass(CallListTable.class),
            null,
            null
    );
  }

  /**
   * The qualifier and function arguments are ignored.
   */
  public CallListDaoProvider(KoinComponent koinComponent, DiQualifier qualifier, Function0 function0) {
    super(0);
    this.component = koinComponent;
  }
}
