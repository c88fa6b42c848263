/*
 * Acts as the central service locator and lifecycle hub for the app engine. The constructor builds
 * mailbox, account, call-list and notification helpers (several obtained from Koin), starts four
 * HandlerThreads, registers the meeting SDK receiver and tries to create the meeting processor.
 * Other engine code then pulls shared objects through the overridden getters: some return cached
 * fields, some create an object lazily once, and some build a new object on every call. The SIP
 * manager is built on demand by getDispatcher and torn down by clearAll, while stopServices wires
 * the notification coordinator's receivers and notifications and initialize undoes that along with
 * shutting down caches, threads and per-stream RTP loggers. startServices creates the contacts
 * content observer, release registers it and pauseAll unregisters it.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;

import com.cysadex.call.RegistrationCallController;
import com.cysadex.call.RegistrationState;
import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.pjsip.PPSData;
import com.cysadex.pjsip.RtpLogger;
import com.cysadex.rating.RatingManager;

import java.util.EnumMap;
import androidx.core.content.ContextCompat;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import java.util.Map;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

/**
 * Main application logic coordinating between the various interfaces and data access objects.
 */
public final class AppCoordinator extends AppContextWrapper implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(AppCoordinator.class);
    public final AppService appService;
    public final CosSettings cosInterface;
    public final BrandingUtils brandingUtils;

    /**
     * Created lazily by getVideoManager and dropped by resumeAll, both synchronized on this
     * coordinator; stays null while no IM system is available.
     */
    public ImConnectionManager imProcessor;
    /**
     * Set by getDispatcher once a user is logged in and cleared by clearAll; while null,
     * getAudioManager and getNetworkStore return null.
     */
    public CallFeatures sipManager;
    public CallNotificationHelper sipManagerHelper;
    public RatingManager ratingService;
    /**
     * Null unless the meeting SDK is ready and both meeting services exist; see
     * initialiseMeetingProcessor.
     */
    public MeetingProcessor meetingProcessor;
    public final MailboxRepository contactsScope;
    public final MailboxStore contactsCache;
    public final MailboxAccountManager messageStore;
    /**
     * Four worker threads, started in the constructor and quit in initialize; their loopers are
     * exposed as getTimer (IM), getWorkerLooper (meeting), getEngineLooper (overlay) and
     * getPjsipLooper (SIP).
     */
    public final HandlerThread imHandlerThread;
    public final HandlerThread meetingHandlerThread;
    public final HandlerThread overlayHandlerThread;
    public final HandlerThread sipHandlerThread;
    public final CacheDirectoryManager mailboxScope;
    public final AccountSession sipCallbacks;
    public final LogDao syncHelper;
    public final SelectionListener notificationHelper;
    public final DownloadManager presenceCache;
    public final NotificationCoordinator koinCache;
    public final MailboxCacheManager cacheManager;
    /**
     * Holds one RtpLogger per stream type, created lazily by getPjsipAccount; every access
     * synchronizes on this map, and initialize drains each logger's handler, quits its thread and
     * empties the map.
     */
    public final Map<RtpLogger.RtpStreamType, RtpLogger> pjsipAccounts = new EnumMap<>(RtpLogger.RtpStreamType.class);
    /**
     * Created by startServices; release and pauseAll do nothing while it is null.
     */
    public ContactsObserver contactsObserver;

    public ActionReceiver meetingSdkReceiver;

    public AppCoordinator(AppService appService, CosSettings cosInterface, BrandingUtils brandingUtils) {
        super(appService);
        this.appService = appService;
        this.cosInterface = cosInterface;
        this.brandingUtils = brandingUtils;

        // Koin lookups use this component's own scope if it has one, otherwise the root scope
        boolean isScopeComponent = (Object) this instanceof KoinScopeComponent;
        // The repository is built first because the mailbox store, AccountSession and the
        // Koin-created cache manager all take it as a dependency.
        this.contactsScope = new MailboxRepository((MailboxDatabase) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null));
        this.contactsCache = new MailboxStore((MailboxDatabase) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null), this.contactsScope,
                (PhoneNumberFormatter) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null));
        this.messageStore = new MailboxAccountManager();
        this.imHandlerThread = new HandlerThread("ImHandlerThread");
        this.meetingHandlerThread = new HandlerThread("MeetingHandlerThread");
        this.overlayHandlerThread = new HandlerThread("OverlayHandlerThread");
        this.sipHandlerThread = new HandlerThread("SipHandlerThread");
        this.mailboxScope = new CacheDirectoryManager(this);
        // Takes messageStore and contactsScope, so it must follow their construction.
        this.sipCallbacks = new AccountSession(this, this.messageStore, this.contactsScope);
        this.syncHelper = new CallListManager(this, (CallListTable) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CallListTable.class), null, null));
        this.notificationHelper = new CallQualityNotifier(this);
        this.presenceCache = new MessageRepository(this);

        // Koin builds the notification coordinator with this coordinator passed as its parameter;
        // stopServices and initialize later fill in and clear its notifications and receivers.
        this.koinCache = (NotificationCoordinator) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(NotificationCoordinator.class), null, () -> ParametersHolderKt.parametersOf(this));
        // The cache manager receives this coordinator plus the repository, store and cache
        // directory manager built above, so this lookup must come after them.
        this.cacheManager = (MailboxCacheManager) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(MailboxCacheManager.class), null,
                        () -> ParametersHolderKt.parametersOf(this, contactsScope, contactsCache, mailboxScope));

        // Threads start here, before any getter hands out their loopers; HandlerThread.getLooper
        // waits for a started thread's looper to be prepared and returns null once the thread has
        // ended.
        imHandlerThread.start();
        meetingHandlerThread.start();
        sipHandlerThread.start();
        overlayHandlerThread.start();

        // Registered here and unregistered in initialize.
        meetingSdkReceiver = new MeetingSdkReceiver(this);
        meetingSdkReceiver.register(this);

        // Uses the SDK readiness known at construction time; being public, the method can run
        // again later with a new readiness value.
        initialiseMeetingProcessor(ZoomManager.Companion.getInstance2().isSdkReady());
    }

    @Override
    public WorkRequestManager getAccount(Mailbox contact, String number) {
        // Builds a new WorkRequestManager on each call, bound to the given mailbox and number.
        return new WorkRequestManager(this, contact, number);
    }

    @Override
    public RatingManager getRatingManager() {
        // Created on first call and reused afterwards; it gets a KoinScopeHolder over this
        // coordinator and a KoinScope resolved from Koin.
        if (ratingService == null) {
            ratingService = new RatingManager(new KoinScopeHolder(this),
                    (KoinScope) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(KoinScope.class), null, null));
        }
        return ratingService;
    }

    @Override
    public NotificationCoordinator getPreferences() {
        return koinCache;
    }

    @Override
    public Looper getEngineLooper() {
        // Returns the overlay thread's looper.
        return overlayHandlerThread.getLooper();
    }

    @Override
    public KoinComponentBase getEventBus() {
        // Each call builds a new EventBus instance; getCallbackQueue, getNetworkMonitor,
        // getNotifier, getCommandRouter and getPoller likewise return a new object every time.
        return new EventBus(this);
    }

    @Override
    public PJSUA getPjsua() {
        PJSUA pjsua = null;
        // Returns null when the COS settings mark VoIP as unregistered; the PJSIP setup in
        // getDispatcher checks for null before configuring.
        if (!cosInterface.isUnregisteredVoip()) {
            // Shared PJSUA instance, created on first use
            synchronized (PJSUA.Companion) {
                // The check and creation share one lock on the companion, so two threads racing
                // here cannot both create an instance.
                if (PJSUA.instance == null) {
                    PJSUA.instance = new PJSUA(this);
                }
                pjsua = PJSUA.instance;
            }
        }
        return pjsua;
    }

    @Override
    public RtpLogger getPjsipAccount(RtpLogger.RtpStreamType streamType) {
        synchronized (pjsipAccounts) {
            // The lookup and insert happen under the same lock, so concurrent callers asking for
            // the same stream type get the same RtpLogger.
            RtpLogger pjsipAccount = pjsipAccounts.get(streamType);
            if (pjsipAccount == null) {
                pjsipAccount = new RtpLogger(this, streamType);
                pjsipAccounts.put(streamType, pjsipAccount);
            }
            return pjsipAccount;
        }
    }

    @Override
    public AppService getAppService() {
        return appService;
    }

    @Override
    public Looper getPjsipLooper() {
        return sipHandlerThread.getLooper();
    }

    @Override
    public CallFeatures getLogger() {
        // Returns the current SIP manager without creating one; getDispatcher is the creating
        // path.
        return sipManager;
    }

    @Override
    public synchronized CallNotificationHelper getExecutor() {
        // Synchronized lazy creation, so concurrent first callers still get a single helper.
        if (sipManagerHelper == null) {
            sipManagerHelper = new CallNotificationHelper(this);
        }
        return sipManagerHelper;
    }

    @Override
    public KoinComponentBase getCallbackQueue() {
        return new CallbackQueue(this);
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
        return new NetworkMonitor(this);
    }

    @Override
    public void initialize() {
        // Performs the shutdown sequence, logged as onDestroy, in a fixed order of caches, SIP
        // manager, notifications, RTP loggers, meeting and IM.
        LOG.info("onDestroy");

        // Shuts down the cache manager first: its registration is removed and its coroutine scope
        // cancelled, which stops pending cache jobs.
        MailboxCacheManager.logger.info("Shut down Caches " + cacheManager);
        cacheManager.contextInitializer.unregister(cacheManager.context);
        CoroutineScopeKt.cancel(cacheManager.scope, null);

        // clearAll runs before sipHandlerThread.quit, so the SIP manager's onDestroy happens while
        // that thread's looper is still running.
        clearAll();

        sipHandlerThread.quit();

        // Reverses stopServices: the three receivers it registered are unregistered, the five
        // notifications it set are cleared and its coroutine scope is cancelled.
        koinCache.destroyReceiver.unregister(koinCache.appContext);
        koinCache.mailboxReceiver.unregister();
        koinCache.callStatusReceiver.unregister();
        koinCache.callNotification = null;
        koinCache.missedNotification = null;
        koinCache.persistentNotification = null;
        koinCache.errorNotification = null;
        koinCache.voicemailNotification = null;
        CoroutineScopeKt.cancel(koinCache.callSettings, null);

        overlayHandlerThread.quit();

        synchronized (pjsipAccounts) {
            for (Map.Entry<RtpLogger.RtpStreamType, RtpLogger> entry : pjsipAccounts.entrySet()) {
                RtpLogger pjsipAccount = entry.getValue();
                // Pending handler work is dropped before each logger's thread quits, then the map
                // is emptied so a later getPjsipAccount builds new loggers.
                pjsipAccount.handler.removeCallbacksAndMessages(null);
                pjsipAccount.thread.quit();
            }
            pjsipAccounts.clear();
        }

        meetingSdkReceiver.unregister(this);

        // The meeting processor is reset before the meeting thread quits.
        if (meetingProcessor != null) {
            meetingProcessor.resetAll();
        }
        meetingHandlerThread.quit();

        // Pending IM messages are removed before the IM thread quits; imProcessor itself stays set
        // until resumeAll clears it.
        if (imProcessor != null) {
            imProcessor.getHandler().removeCallbacksAndMessages(null);
            imProcessor.getHandler().removeCallbacksAndMessages(null);
        }
        imHandlerThread.quit();
    }

    @Override
    public void release() {
        // Registers the observer on Contacts.CONTENT_URI with descendants included; pauseAll is
        // the matching unregister, and nothing happens until startServices has created the
        // observer.
        if (contactsObserver != null) {
            ContactsObserver.LOG.info("registerContentObservers");
            contactsObserver.context.getContentResolver()
                    .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver.observer);
        }
    }

    /**
     * Initialise the meeting processor only if SDK is initialized.
     *
     * @param isSdkInitialized Meeting SDK initialization result.
     */

    public final void initialiseMeetingProcessor(boolean isSdkInitialized) {
        // When the SDK is not ready, any existing processor is reset and dropped.
        if (isSdkInitialized == false) {
            LOG.info("SDK not initialised, do not create meeting processor");
            if (meetingProcessor != null) {
                meetingProcessor.resetAll();
            }
            meetingProcessor = null;
        } else {
            // Logs in to the meeting SDK only for a logged-in user; the processor below is still
            // created whenever both services exist.
            if (LoginStateKt.isLoggedIn()) {
                ZoomManager.Companion.getInstance2().loginWithToken(this);
            } else {
                LOG.info("User is not logged in, do not login to MeetingSdk");
            }

            MeetingService meetingService = ((ZoomSDK) ZoomManager.Companion.getInstance2().sdkWrapper.zoomSdk).getMeetingService();
            InMeetingService inMeetingService = ZoomManager.Companion.getInstance2().sdkWrapper.getInMeetingService();
            // Both services are required; if either is missing, the previous processor is reset
            // and the field cleared.
            if (meetingService == null || inMeetingService == null) {
                LOG.error("No meeting service on MeetingSdk");
                if (meetingProcessor != null) {
                    meetingProcessor.resetAll();
                }
                meetingProcessor = null;
            } else {
                // The new processor shares messageStore with AccountSession.
                meetingProcessor = new MeetingProcessor(this, meetingService, inMeetingService, messageStore);
                LOG.info("Created meeting processor: " + meetingProcessor);
            }
        }
    }

    @Override
    public CometPollSubscription createSession(MailboxSyncThread config) {
        return new CometPollSubscription(config);
    }

    @Override
    public void startServices() {
        // Only creates the observer; release registers it.
        contactsObserver = new ContactsObserver(this);
    }

    @Override
    public void stopServices() {
        // A new Default-dispatcher scope replaces the callSettings scope, which initialize
        // cancels; the five notification objects come from the factory getters of the
        // coordinator's appContext.
        koinCache.callSettings = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        koinCache.callNotification = koinCache.appContext.getPoller();
        koinCache.missedNotification = koinCache.appContext.getCommandRouter();
        koinCache.persistentNotification = koinCache.appContext.getEventBus();
        koinCache.errorNotification = koinCache.appContext.getNotifier();
        koinCache.voicemailNotification = koinCache.appContext.getCallbackQueue();
        koinCache.callHandler = new CallStateNotifier(koinCache.appContext);
        koinCache.destroyReceiver.register(koinCache.appContext);
        koinCache.mailboxReceiver.register();
        koinCache.callStatusReceiver.register();
        // If the mailbox-number query returns zero rows, handleEmptyRepository runs. On any throw
        // the cursor, if obtained, is closed and the exception rethrown; otherwise it is closed
        // after the check.
        Cursor cursor = null;
        try {
            cursor = koinCache.appContext.getCallTransfer().queryMailboxNumbers();
            if (cursor.getCount() == 0) {
                koinCache.handleEmptyRepository();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        cursor.close();
    }

    @Override
    public CallFeatures getDispatcher() {
        // Builds nothing when a manager already exists or no user is logged in, and returns the
        // current field, which may be null.
        if (sipManager == null && LoginStateKt.isLoggedIn()) {
            boolean isNativeVoiceEnabled = cosInterface.isNativeVoiceEnabled();
            boolean isVoipEnabled = cosInterface.isVoipAllowed();
            // The native manager is used when native voice is enabled or VoIP is not allowed; only
            // the remaining case (VoIP allowed, as for a VoIP-only account) uses PJSIP.
            if (isNativeVoiceEnabled || !isVoipEnabled) {
                LOG.info("Create a NativeVoiceSipManager - isNativeVoiceEnabled: " + isNativeVoiceEnabled
                        + ", isVoipEnabled: " + isVoipEnabled);
                sipManager = (CallFeatures) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                        : getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AccountHandler.class), null, () -> ParametersHolderKt.parametersOf(this));
            } else {
                LOG.info("Create a PJSipManager - isNativeVoiceEnabled: " + isNativeVoiceEnabled
                        + ", isVoipEnabled: " + isVoipEnabled);

                // One handler on the SIP thread is passed to both the CallManager and the
                // controller, so both post their work to sipHandlerThread.
                Handler pjsipHandler = new Handler(sipHandlerThread.getLooper());
                boolean isScopeComponent = (Object) this instanceof KoinScopeComponent;
                CallManager callManager = (CallManager) (isScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                        : getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(CallManager.class), null,
                                () -> ParametersHolderKt.parametersOf(this, pjsipHandler));
                RegistrationCallController controller = (RegistrationCallController) (isScopeComponent
                        ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(RegistrationCallController.class), null,
                                () -> ParametersHolderKt.parametersOf(this, pjsipHandler));
                // sipManager is assigned before the controller's setup below has finished.
                sipManager = controller;

                // The Koin-built controller is wired by hand: the CallManager, NAT handler and
                // audio router are attached, and its network listener is registered.
                controller.callManager = callManager;
                controller.getRegistrationReporter().getLogger().log("Service Started");
                boolean controllerIsScopeComponent = (Object) controller instanceof KoinScopeComponent;
                controller.natTracker = (NatConditionHandler) (controllerIsScopeComponent
                        ? ((KoinScopeComponent) (Object) controller).getScope() : controller.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(NatConditionHandler.class), null, null);
                controller.setAudioRouter((AudioRouteManager) (controllerIsScopeComponent
                        ? ((KoinScopeComponent) (Object) controller).getScope() : controller.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AudioRouteManager.class), null, null));
                controller.getNetworkInfoProvider().registerCallStateListener(controller.getNetworkListener());

                // The partial wake lock and the high-performance Wi-Fi lock are only created here,
                // while the full Wi-Fi lock is acquired immediately.
                PowerManager powerManager = ContextCompat.getSystemService(controller.context, PowerManager.class);
                String tag = RegistrationCallController.Companion.getClassName();
                controller.partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                Context applicationContext = controller.context.getApplicationContext();
                WifiManager wifiManager = ContextCompat.getSystemService(applicationContext, WifiManager.class);
                WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, tag);
                wifiLock.acquire();
                controller.wifiLock = wifiLock;
                controller.wifiLockHiPerf = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);

                // Starts the executor and takes the network monitor from the controller's context;
                // checkConnectivityChange then evaluates the current network.
                controller.context.getExecutor().start();
                controller.networkMonitor = controller.context.getNetworkMonitor();
                controller.checkConnectivityChange();
                // The initial state is FAILED if provisioning has failed, otherwise INACTIVE.
                controller.setRegistrationState(controller.getProvisioning().hasFailed()
                        ? RegistrationState.FAILED : RegistrationState.INACTIVE);
                // With CP information present, missing PPS data triggers a fetch; existing data is
                // applied, PJSUA is configured when available, and the next refresh is scheduled
                // from that data.
                if (controller.getProvisioning().getCpInfo() != null) {
                    PPSData data = controller.getProvisioning().getPpsData();
                    if (data == null) {
                        RegistrationCallController.logger.info("Have CP information but no PPS data - get some");
                        controller.fetchPpsConfig(null);
                    } else {
                        controller.applyPpsSettings();
                        PJSUA pjsua = controller.getPjsua();
                        if (pjsua != null) {
                            pjsua.configure();
                        }
                        controller.scheduleNextRefresh(data);
                    }
                }
                // Binds AppService with BIND_AUTO_CREATE and stores whether bindService returned
                // true.
                controller.setServiceBound(controller.context.bindService(
                        new Intent(controller.context, AppService.class), controller.getServiceConnection(), Context.BIND_AUTO_CREATE));
            }
        } else {
            LOG.info("Not creating a new SipManager as already have one or not logged and we're not allowed to create before login");
        }
        return sipManager;
    }

    @Override
    public MailboxSyncThread createSipCall(Mailbox contact, String targetId, WorkRequestManager receiver, String name, boolean isFlashCalling, long localCallId) {
        // Each call creates a new call object; the log line records its name, id and mailbox.
        MailboxSyncThread sipCall = new MailboxSyncThread(this, contact, targetId, receiver, name, isFlashCalling, localCallId);
        LOG.info("Created " + name + " MailboxSyncThread " + sipCall.getId() + " for " + contact);
        return sipCall;
    }

    @Override
    public void pauseAll() {
        if (contactsObserver != null) {
            // Unregisters the observer registered by release; does nothing before startServices.
            contactsObserver.context.getContentResolver().unregisterContentObserver(contactsObserver.observer);
        }
    }

    @Override
    public synchronized void resumeAll() {
        // Dropping the IM processor makes the next getVideoManager call build a new one.
        imProcessor = null;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void clearAll() {
        LOG.info("Destroy SipManager");

        // onDestroy runs only for an existing manager; clearing the field lets getDispatcher build
        // a new one on its next call.
        if (sipManager != null) {
            sipManager.onDestroy();
        }

        sipManager = null;
    }

    @Override
    public AccountService getAccountStore() {
        return sipCallbacks;
    }

    @Override
    public AccountHelper getCallStore() {
        return new AccountHelper();
    }

    @Override
    public synchronized AudioRouteManager getAudioManager() {
        // Returns null when no SIP manager exists; getNetworkStore follows the same rule.
        return sipManager == null ? null : sipManager.getAudioController();
    }

    @Override
    public MailboxCacheManager getContactStore() {
        return cacheManager;
    }

    @Override
    public LogDao getPreferenceStore() {
        return syncHelper;
    }

    @Override
    public synchronized CallController getNetworkStore() {
        return sipManager == null ? null : sipManager.getCurrentCallManager();
    }

    @Override
    public SelectionListener getUserStore() {
        return notificationHelper;
    }

    @Override
    public KoinComponentBase getNotifier() {
        return new Notifier(this);
    }

    @Override
    public Looper getTimer() {
        return imHandlerThread.getLooper();
    }

    @Override
    public synchronized ImConnectionManager getVideoManager() {
        // When no IM system is available, null is returned and the next call tries again, logging
        // each attempt.
        if (imProcessor == null) {
            LOG.info("Create IMProcessor");
            ImLoginController imSystem = ContactRepositoryFactory.INSTANCE.getImSystem();
            if (imSystem != null) {
                imProcessor = new ImConnectionManager(this, imSystem);
            }
        }
        return imProcessor;
    }

    @Override
    public MailboxAccountManager getDialer() {
        return messageStore;
    }

    @Override
    public MailboxRepository getCallTransfer() {
        return contactsScope;
    }

    @Override
    public Looper getWorkerLooper() {
        return meetingHandlerThread.getLooper();
    }

    @Override
    public MeetingProcessor getPowerManager() {
        // Returns null when the meeting SDK was not ready or its services were missing; see
        // initialiseMeetingProcessor.
        return meetingProcessor;
    }

    @Override
    public DownloadManager getDnsResolver() {
        return presenceCache;
    }

    @Override
    public MailboxStore getCodecRegistry() {
        return contactsCache;
    }

    @Override
    public KoinComponentBase getCommandRouter() {
        return new CommandRouter(this);
    }

    @Override
    public KoinComponentBase getPoller() {
        return new Poller(this);
    }
}
