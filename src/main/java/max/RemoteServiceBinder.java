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
        PresenceService, IntegrationService, ClientService, EmptyMarker2, EmptyMarker, CallService {

    public final AppContextWrapper context;

    private LoginManager loginManager;

    private CtdController ctdController;

    /** How many bound clients asked for call status updates (registerForCallStatus). */
    private int callStatusClients;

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
    public AccountService getAccountService() {
        return context.getAccountStore();
    }

    /** The calls of the SIP manager, or null before it exists. */
    @Override
    public CallManager getCallManager() {
        CallFeatures sipManager = context.getLogger();
        return sipManager == null ? null : sipManager.getCurrentCallManager();
    }

    @Override
    public AccountService accountInterface() {
        return getAccountService();
    }

    @Override
    public AppContextWrapper databaseInterface() {
        return context;
    }

    @Override
    public MeetingProcessor meetingInterface() {
        return context.getPowerManager();
    }

    @Override
    public CallService getCallService() {
        return this;
    }

    @Override
    public synchronized CtdService getCtdService() {
        if (ctdController == null) {
            ctdController = new CtdController(context);
        }
        return ctdController;
    }

    /**
     * The calls of the account last broadcast as CALL_STATUS. The first client restarts the comet
     * poll (trigger 0x400) so that its subscriptions, current calls among them, are worked out
     * again; later changes come as CALL_STATUS broadcasts.
     */
    @Override
    public CallStatus[] registerForCallStatus() throws CallServiceException {
        WorkRequestManager manager;
        try {
            manager = context.getDialer().requireMailboxHandle();
        } catch (Exception e) {
            throw new CallServiceException("No mailbox for call status: " + e);
        }
        synchronized (this) {
            if (callStatusClients++ == 0) {
                manager.updateThreadFlags(0x400L, false);
            }
        }
        return manager.getCurrentCalls();
    }

    @Override
    public synchronized void unregisterForCallStatus() {
        if (callStatusClients > 0) {
            callStatusClients--;
        }
    }

    /** Registration changes come from the SIP manager; none is told before it exists. */
    @Override
    public void register(CallEventListener listener) {
        CallFeatures sipManager = context.getLogger();
        if (sipManager != null) {
            sipManager.addRegistrationListener(listener);
        }
    }

    @Override
    public void unregister(CallEventListener listener) {
        CallFeatures sipManager = context.getLogger();
        if (sipManager != null) {
            sipManager.removeRegistrationListener(listener);
        }
    }

    @Override
    public void addCallStateListener(CallEventListener listener) {
        register(listener);
    }

    @Override
    public void removeCallStateListener(CallEventListener listener) {
        unregister(listener);
    }
}
