/*
 * Acts as a zero-argument function that supplies Koin with the parameters for a
 * PermissionRequester: the stored app coordinator, followed by
 * NoOpPermissionRequestCallback.INSTANCE.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ContactsProvider extends Lambda implements Function0 {
  public final AppCoordinator appCoordinator;

  @Override
  public Object invoke() {
        return org.koin.core.parameter.ParametersHolderKt.parametersOf(this.appCoordinator, NoOpPermissionRequestCallback.INSTANCE);
    }

    public ContactsProvider(AppCoordinator appCoordinator) {
        // The 0 passed to Lambda is the function's arity.
        super(0);
        this.appCoordinator = appCoordinator;
    }
}
