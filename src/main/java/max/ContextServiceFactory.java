/*
 * Stateless factory, shared through INSTANCE, that builds a ContextService from the Context
 * registered in the given service locator.
 */
package max;

import android.content.Context;

public final class ContextServiceFactory implements ServiceFactory {
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    @Override // max.ServiceFactory
    public Object create(ServiceLocator2 serviceLocator2) {
        return new ContextService(serviceLocator2.get2(Context.class));
    }
}
