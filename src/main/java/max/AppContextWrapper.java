/*
 * Abstract Android ContextWrapper that gathers the app's shared components behind one context
 * object. Subclasses supply each component through a getter: stores, managers, the PJSUA instance,
 * an RtpLogger per stream type, the rating manager, the network monitor and several Loopers. They
 * also implement the whole-app lifecycle hooks initialize, startServices, pauseAll, resumeAll,
 * stopServices, release and clearAll. Only getCallNotificationManager has a body here, and it
 * forwards to getExecutor.
 */
package max;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.pjsip.RtpLogger;
import com.cysadex.rating.RatingManager;

public abstract class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context context) {
        super(context);
    }

    public abstract void clearAll();

    public abstract MailboxSyncThread createSipCall(Mailbox mailbox, String address, WorkRequestManager callerAccount, String label, boolean flag, long time);

    public abstract CometPollSubscription createSession(MailboxSyncThread callMonitorConfig);

    public abstract AccountService getAccountStore();

    public abstract WorkRequestManager getAccount(Mailbox accountId, String username);

    public abstract AppService getAppService();

    public abstract AudioRouteManager getAudioManager();

    public abstract MailboxRepository getCallTransfer();

    public abstract CallController getNetworkStore();

    public abstract CallNotificationHelper getExecutor();

    /** The call notifications, which the executor builds and posts. */
    public CallNotificationHelper getCallNotificationManager() {
        // Forwards on every call with no caching, so a subclass that overrides getExecutor changes
        // this result too.
        return getExecutor();
    }

    public abstract MailboxStore getCodecRegistry();

    public abstract AccountHelper getCallStore();

    /**
     * getCallbackQueue, getEventBus, getNotifier, getCommandRouter and getPoller all share the
     * KoinComponentBase return type, so callers cannot tell them apart by type alone.
     */
    public abstract KoinComponentBase getCallbackQueue();

    /**
     * getDispatcher and getLogger both return CallFeatures.
     */
    public abstract CallFeatures getDispatcher();

    public abstract KoinComponentBase getEventBus();

    public abstract SelectionListener getUserStore();

    public abstract MeetingProcessor getPowerManager();

    public abstract DownloadManager getDnsResolver();

    public abstract MailboxAccountManager getDialer();

    public abstract LogDao getPreferenceStore();

    public abstract CallFeatures getLogger();

    public abstract MailboxCacheManager getContactStore();

    public abstract KoinComponentBase getNotifier();

    public abstract KoinComponentBase getCommandRouter();

    public abstract NotificationCoordinator getPreferences();

    public abstract KoinComponentBase getPoller();

    public abstract PJSUA getPjsua();

    /**
     * Takes the stream type and returns the RtpLogger for it, so callers pick the stream by
     * argument rather than through separate getters.
     */
    public abstract RtpLogger getPjsipAccount(RtpLogger.RtpStreamType audioStreamType);

    public abstract Looper getPjsipLooper();

    public abstract RatingManager getRatingManager();

    /**
     * getTimer, getPjsipLooper, getWorkerLooper and getEngineLooper each return a Looper.
     */
    public abstract Looper getTimer();

    public abstract ImConnectionManager getVideoManager();

    public abstract void initialize();

    public abstract void pauseAll();

    public abstract void release();

    public abstract void resumeAll();

    public abstract void startServices();

    public abstract void stopServices();

    public abstract NetworkMonitor getNetworkMonitor();

    public abstract Looper getWorkerLooper();

    public abstract Looper getEngineLooper();
}
