/*
 * Singleton factory that builds a DynamicLinksLogger from the DynamicLinks and AnalyticsLogger
 * instances returned by the given service locator.
 */
package max;

public final class ComponentFactory implements ServiceFactory {
    public static final ServiceFactory INSTANCE = new ComponentFactory();

    @Override
    public final Object create(ServiceLocator serviceLocator) {
        return new DynamicLinksLogger(
                serviceLocator.get2(DynamicLinks.class),
                serviceLocator.get2(AnalyticsLogger.class)
        );
    }
}
