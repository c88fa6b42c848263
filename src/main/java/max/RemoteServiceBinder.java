package max;

import android.os.Binder;

import com.cysadex.rating.RatingManager;

/**
 * The binder that AppService hands to bound clients: each getter returns the service object that
 * the app context holds. The login service is created on first use and kept, so every client
 * logs in through the same LoginManager. The binder itself stands for the services that declare
 * no members.
 */
public final class RemoteServiceBinder extends Binder implements MeetingServiceBinder, PinService,
        PresenceService, IntegrationService, ClientService, EmptyMarker2, EmptyMarker {

    public final AppContextWrapper context;

    private LoginManager loginManager;

    public RemoteServiceBinder(AppContextWrapper context) {
        this.context = context;
    }

    @Override
    public AppServices getAppServices() {
        return AppServices.instance;
    }

    @Override
    public RatingManager getRating() {
        return context.getRatingManager();
    }

    @Override
    public PinService getPinService() {
        return this;
    }

    @Override
    public PresenceService getPresenceService() {
        return this;
    }

    @Override
    public DownloadManager getDownloadManager() {
        return context.getDnsResolver();
    }

    @Override
    public AppServiceBinding getAppServiceBinding() {
        return new DndManager(context);
    }

    @Override
    public LogDao getLogDao() {
        return context.getPreferenceStore();
    }

    @Override
    public AsyncBooleanAction getAsyncBooleanAction() {
        return new ContactCache(context);
    }

    @Override
    public synchronized LoginService getLoginService() {
        if (loginManager == null) {
            loginManager = new LoginManager(context);
        }
        return loginManager;
    }

    @Override
    public ImConnectionManager getImConnectionManager() {
        return context.getVideoManager();
    }

    @Override
    public IntegrationService getIntegrationService() {
        return this;
    }

    @Override
    public AppContextWrapper getAppContextWrapper() {
        return context;
    }

    @Override
    public MeetingControl getMeetingControl() {
        return context.getPowerManager();
    }

    @Override
    public ClientService getClientService() {
        return this;
    }

    @Override
    public EmptyMarker2 getEmptyMarker2() {
        return this;
    }

    @Override
    public Account2 getAccount2() {
        return context.getAccountStore();
    }

    /** The calls of the SIP manager, or null before it exists. */
    @Override
    public CallManager getCallManager() {
        CallFeatures sipManager = context.getLogger();
        return sipManager == null ? null : sipManager.getCurrentCallManager();
    }

    @Override
    public Account2 accountInterface() {
        return getAccount2();
    }

    @Override
    public AppContextWrapper databaseInterface() {
        return context;
    }

    @Override
    public MeetingProcessor meetingInterface() {
        return context.getPowerManager();
    }
}
