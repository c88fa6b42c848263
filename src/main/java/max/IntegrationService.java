package max;

/**
 * A service getter of the AppService binder (RemoteServiceInterface2.getIntegrationService). No class of the app
 * implements it and no caller calls a member of it, so it declares none.
 */
public interface IntegrationService {
}
