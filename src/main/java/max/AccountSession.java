/*
 * Acts as the account-level service for the signed-in mailbox, turning UI requests into mailbox
 * work and reading or writing the mailbox's cached values. Changes go out in one of two ways: a
 * request object queued through mailboxScheduler.sendRequest with a request-type value, or an edit
 * to the cached mailbox values followed by refreshMailbox with a trigger value. Reads come from
 * the live Mailbox held by mailboxScheduler or from mailboxStore's database. Collaborators come
 * from Koin, mostly through ten synchronized lazies built in the constructor, so none is resolved
 * before first use. getLogoutBlocker and logout together tear the account down in a fixed order.
 */
package max;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cysadex.call.OutgoingCallOption;
import com.cysadex.engine.AppService;
import com.cysadex.engine.EngineNotificationType;
import com.cysadex.engine.LoggedInBootReceiver;
import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.global.App;
import com.cysadex.login.expiration.PasswordExpirationWorker;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.pjsip.PPSData;
import com.cysadex.settings.frontend.CallSettings;

import kotlin.LazyThreadSafetyMode;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import com.cysadex.im.MessageNotifier;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;
import kotlinx.coroutines.JobKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AccountSession implements AccountService, KoinComponent {
    /**
     * Android context wrapper that also supplies the contact store, the meeting processor (through
     * getPowerManager) and the download manager (through getDnsResolver) used below.
     */
    public final AppContextWrapper context;
    /**
     * Holds the currently loaded Mailbox, which is null when none is loaded, and accepts queued
     * requests and refresh triggers; most reads and writes in this class go through it.
     */
    public final MailboxAccountManager mailboxScheduler;
    /**
     * Database-backed mailbox storage, used for the latest mailbox values and for direct lookups
     * by mailbox number.
     */
    public final MailboxRepository mailboxStore;

    /**
     * Each lazy is resolved once, on its first getValue, by its provider's Koin lookup;
     * SYNCHRONIZED mode gives concurrent first callers a single instance. Names and types differ:
     * zoomManagerLazy yields LogoutManager, meetingStateLazy NativeTelephony, subscriptionLazy
     * ContactsRepository, callPolicyLazy CosSettings, settingsSyncLazy EmergencyCallingRepository,
     * featureFlagsLazy CustomizationStore.
     */
    public final Lazy settingsLazy;
    public final Lazy zoomManagerLazy;
    public final Lazy ppsStoreLazy;
    public final Lazy callPolicyLazy;
    public final Lazy featureFlagsLazy;
    public final Lazy meetingStateLazy;
    public final Lazy subscriptionLazy;
    public final Lazy contactCacheLazy;
    public final Lazy connectionTimerLazy;
    public final Lazy settingsSyncLazy;

    public AccountSession(AppContextWrapper context,
                          MailboxAccountManager scheduler,
                          MailboxRepository mailboxStore) {

        this.context = context;
        this.mailboxScheduler = scheduler;
        this.mailboxStore = mailboxStore;

        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.settingsLazy = LazyKt.lazy(mode, new AppSettingsProvider(this, null, null));
        this.zoomManagerLazy = LazyKt.lazy(mode, new ZoomManagerProvider(this, null, null));
        this.ppsStoreLazy = LazyKt.lazy(mode, new PpsStoreProvider(this, null, null));
        this.callPolicyLazy = LazyKt.lazy(mode, new LazyCosSettingsProvider(this, null, null));
        this.featureFlagsLazy = LazyKt.lazy(mode, new CustomizationStoreProvider(this, null, null));
        this.meetingStateLazy = LazyKt.lazy(mode, new MeetingStateProvider(this, null, null));
        this.subscriptionLazy = LazyKt.lazy(mode, new SubscriptionProvider(this, null, null));
        this.contactCacheLazy = LazyKt.lazy(mode, new NativeContactsRepositoryProvider(this, null, null));
        this.connectionTimerLazy = LazyKt.lazy(mode, new ConnectionTimerProvider(this, null, null));
        this.settingsSyncLazy = LazyKt.lazy(mode, new SettingsSyncProvider(this, null, null));
    }

    /**
     * Class-wide logger shared by every instance and used throughout, including the logout status
     * messages.
     */
    public static final AppLog2 log = new AppLog2(AccountSession.class);

    /**
     * The video, VoIP and meeting permission checks in this class read this instance;
     * getLogoutBlocker fetches CosSettings from the Koin root scope itself instead.
     */
    public final CosSettings getCallPolicy() {
        return (CosSettings)callPolicyLazy.getValue();
    }

    /**
     * Builds a SecurityInfo request for the address `to` and queues it on the mailbox. The message
     * text is attached only when the customization store reports support for version 9.6.10; when
     * it does not, the request carries only the address, urgency flag and listener.
     */
    @Override
    public void requestMessageSend(String to, boolean urgent, String text, ViewCallbacks.Listener listener) {
        SecurityInfo request = new SecurityInfo();
        Version requiredVersion = new Version("9.6.10");

        PiiRedactor.INSTANCE.hash(to);
        request.setEmail(to);
        request.setFlag(urgent);
        if (((CustomizationStore)featureFlagsLazy.getValue()).supportsVersion(requiredVersion)) {
            request.setNote(text);
        }
        request.setListener(listener);

        mailboxScheduler.sendRequest(134217728L, request);
    }

    /**
     * Wraps the caller-ID option and the listener in a TaggedLogger and queues it on the mailbox
     * under its own request-type value.
     */
    @Override
    public void submitContactsUpdate(CallerIdOption value, ViewCallbacks.Listener listener) {
        PiiRedactor.INSTANCE.hash(value.getLabel());

        TaggedLogger request = new TaggedLogger();
        request.logger = value;
        request.setValue(listener);

        mailboxScheduler.sendRequest(8589934592L, request);
    }

    /**
     * Queues a settings download through refreshMailbox unless the settings are fresh. A forced
     * call always queues it; otherwise it is queued when more than a day has passed since the last
     * settings update, or when that time cannot be read.
     */
    @Override
    public void requestSettingsDownload(boolean forced) {
        boolean kickNeeded = forced;

        if (!kickNeeded) {
            try {
                // Download the settings again once more than 24 hours have
                // passed since they were last retrieved.
                long lastSettingsTime = mailboxScheduler.requireMailboxHandle().mainThread.lastSettingsUpdateTimeMs;
                connectionTimerLazy.getValue();
                long now = System.currentTimeMillis();
                getAppSettings();

                // Example: a last update at 1,000 ms and a current time of 86,401,001 ms gives
                // 86,401,001 > 86,401,000, so a download is queued. Exactly 24 hours later is not
                // enough, because the test is strict.
                if (now > (lastSettingsTime + 86400000L)) {
                    kickNeeded = true;
                }
            } catch (AccountException e) {
                log.errorWithThrowable("Unable to retrieve settings retrieval time", e);
                kickNeeded = true;
            }
        }

        if (kickNeeded) {
            LogHelper.log("Kick mailbox to download settings, forced:", forced, log);
            mailboxScheduler.refreshMailbox(16384L);
        }
    }

    public final BrandingUtils getAppSettings() {
        return (BrandingUtils)settingsLazy.getValue();
    }

    /**
     * Returns null when the call policy disallows video. Otherwise it reads the stored ordinal
     * from the mailbox values. If that is missing or the option is no longer available, it falls
     * back to the first available option and writes that ordinal back, so later calls find it
     * directly.
     */
    @Override
    public OutgoingCallOption getOutgoingCallType() {
        OutgoingCallOption selectedOption = null;
        if (getCallPolicy().isVideoAllowed()) {
            ContentValues mailboxValues = getMailboxValues();
            Integer callTypeInt = mailboxValues == null ? null : mailboxValues.getAsInteger("outgoing_type");
            OutgoingCallOption storedOption = null;
            if (callTypeInt != null) {
                // The stored integer is an enum ordinal, so it must lie within
                // OutgoingCallOption.values(). Reordering the enum changes which option a stored
                // number maps to.
                storedOption = OutgoingCallOption.values()[callTypeInt];
            }

            log.info("Mailbox has outgoing call type of " + storedOption);

            if (storedOption == null || !storedOption.isAvailable()) {
                log.info("OutgoingType " + storedOption + " in mailbox is not valid");
                // Takes the first entry of getAvailableOptions whose isAvailable is true. If none
                // qualifies, selectedOption stays null and the mailbox is left unchanged.
                for (OutgoingCallOption availableOption : OutgoingCallOption.Companion.getAvailableOptions()) {
                    if (availableOption.isAvailable()) {
                        selectedOption = availableOption;
                        break;
                    }
                }

                if (selectedOption != null){
                    log.info("Update mailbox with outgoing type of " + selectedOption);
                    ContentValues update = new ContentValues(1);
                    update.put("outgoing_type", selectedOption.ordinal());
                    // updateMailbox needs a loaded mailbox and throws otherwise.
                    updateMailbox(update);
                }
            } else {
                selectedOption = storedOption;
            }
        }
        log.info("Use outgoing call type " + selectedOption);
        return selectedOption;
    }

    /**
     * Suspending entry point that first queues a settings download, then refreshes emergency
     * locations with the same force flag. If the repository call suspends, the COROUTINE_SUSPENDED
     * marker is passed back so the caller suspends too; otherwise the work has finished and Unit
     * is returned.
     */
    @Override
    public Object syncSettings(boolean forceDownload, Continuation<? super Unit> completion) {
        requestSettingsDownload(forceDownload);
        EmergencyCallingRepository repo = (EmergencyCallingRepository)settingsSyncLazy.getValue();
        Object result = repo.refreshEmergencyLocations(
                forceDownload,
                false,
                completion);

        return result == CoroutineSingletons.COROUTINE_SUSPENDED ?
                result :
                Unit.INSTANCE;
    }

    /**
     * Reads the latest values from the database store, not from the live Mailbox. The result may
     * be null, which callers in this class either check or assert against.
     */
    @Override
    public ContentValues getMailboxValues() {
        return mailboxStore.getLatestMailboxValues();
    }

    /**
     * Applies cv to the loaded mailbox's cached values. Intrinsics.checkNotNull throws a
     * NullPointerException when no mailbox is loaded.
     */
    @Override
    public void updateMailbox(ContentValues cv) {
        Mailbox selectedMailbox = mailboxScheduler.mailbox;
        Intrinsics.checkNotNull(selectedMailbox);
        selectedMailbox.updateCachedValues(cv);

    }

    /**
     * Returns null when no mailbox is loaded or when the key is absent from its values.
     */
    @Override
    public String getDisplayName() {
        Mailbox selectedMailbox = mailboxScheduler.mailbox;

        if(selectedMailbox != null){
            return selectedMailbox.values.getAsString("display_name");
        }

        return null;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Missing PPS data also leads to the mailbox branch. That branch asserts that getMailboxValues
     * is non-null, so it throws when the store holds no values; a missing incoming_primary_phone
     * key reads as false.
     */
    @Override
    public boolean hasPrimaryPhone() {
        PpsStore store = (PpsStore)ppsStoreLazy.getValue();
        PPSData data = store.getOrLoadPpsData();
        boolean hasPrimary = data != null && !data.getUserCanSetPrimaryPhone();

        if (hasPrimary) {
            // If we're not able to override the primary phone, return the
            // setting provided by PPS.
            return data.getPrimaryPhoneSetting();
        } else {
            // Otherwise, return the setting from mailbox values.
            MessageColumns booleanValue = MessageColumns.INSTANCE;
            ContentValues mailboxValues = getMailboxValues();
            Intrinsics.checkNotNull(mailboxValues);
            return booleanValue.getBooleanValue(mailboxValues, "incoming_primary_phone", false);
        }
    }

    @Override
    public String getWebCollabToken() {
        Mailbox selectedMailbox = mailboxScheduler.mailbox;

        if (selectedMailbox != null) {
            return selectedMailbox.values.getAsString("web_collab_token");
        }

        return null;
    }

    /**
     * Starts reconciliation of the contact store's cache by launching a CacheReconcileAction bound
     * to that same store.
     */
    @Override
    public void flushQueue() {
        MailboxCacheManager contactMailbox = this.context.getContactStore();
        contactMailbox.launch(new CacheReconcileAction(contactMailbox));
    }

    /**
     * True only when PPS data loads and lists at least one CRM service; a null array or an empty
     * one counts as none.
     */
    @Override
    public boolean hasCrmServices() {
        PpsStore store = (PpsStore)ppsStoreLazy.getValue();
        PPSData data = store.getOrLoadPpsData();
        if (data != null) {
            CRMService[] crmServices = data.getCrmServices();
            if (crmServices != null && crmServices.length != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes nulls straight into the loaded mailbox's values map rather than through
     * updateCachedValues. Afterwards getWebCollabId and getWebCollabToken return null. Throws if
     * no mailbox is loaded.
     */
    @Override
    public void clearZoomCredentials() {
        AppLog2 current = log;
        current.info("Reset Zoom user ID and token");

        Mailbox selectedMailbox = this.mailboxScheduler.mailbox;
        Intrinsics.checkNotNull(selectedMailbox);
        selectedMailbox.values.putNull("web_collab_id");
        selectedMailbox.values.putNull("web_collab_token");
    }

    /**
     * Defers work for notificationType until no call or meeting is in the way. With no active
     * meeting, it registers a call-state receiver if a VoIP call is ongoing, or otherwise posts a
     * dispatch. With an active meeting, it adds a Zoom meeting-service listener when the SDK is
     * ready, starts a pending listener while a ZoomManager exists but is not ready, or else posts
     * a retry of this whole decision.
     */
    @Override
    public void registerMeetingListener(EngineNotificationType notificationType) {
        LogoutManager manager = (LogoutManager)zoomManagerLazy.getValue();
        AppContextWrapper context = this.context;
        MeetingProcessor meetingProcessor = context.getPowerManager();
        if (meetingProcessor == null || !meetingProcessor.isActive()) {
            // No meeting to wait for: the logout runs once calls have ended, or now.
            if (PJSUA.Companion.isActiveCallOngoing()) {
                // The static LogoutManager fields act as single-registration guards. While a
                // receiver or listener is already set, later calls add nothing, so only the first
                // caller's notificationType is used.
                if (LogoutManager.currentReceiver == null) {
                    (LogoutManager.currentReceiver = manager.new CallStateReceiver(context, notificationType)).register();
                }
            } else {
                // postDelayed takes milliseconds, so the dispatch runs on the main looper 1.5 s
                // later; the retry further down uses the same delay.
                new Handler(Looper.getMainLooper()).postDelayed(new ResponseDispatch(manager, notificationType, context), 1500L);
            }
        } else if (ZoomManager.Companion.getInstance().isSdkReady()) {
            if (LogoutManager.meetingServiceListener == null) {
                MeetingService meetingService = ((ZoomSDK) ZoomManager.Companion.getInstance().sdkWrapper.zoomSdk).getMeetingService();
                Intrinsics.checkNotNull(meetingService);
                meetingService.addListener(LogoutManager.meetingServiceListener = new ZoomMeetingListener(manager, context, notificationType, meetingService));
            }
        } else {
            ZoomManager initializer = ZoomManager.Companion.getInstance();
            if (initializer != null && !initializer.isSdkReady()) {
                if (LogoutManager.pendingListener == null) {
                    (LogoutManager.pendingListener = manager.new PendingListener(context, notificationType)).start();
                }
            } else {
                // The SDK is not starting yet, so try again shortly.
                new Handler(Looper.getMainLooper()).postDelayed(new MeetingListenerRetry(manager, notificationType, context), 1500L);
            }
        }
    }

    /**
     * Returns IN_CALL when a VoIP call is ongoing, or when native voice is enabled and a native
     * call is active. Otherwise it returns IN_MEETING when a meeting is active. Otherwise it runs
     * logout("User") itself and returns null, so null means the logout has already happened, not
     * merely that it is allowed. Calls take precedence over meetings.
     */
    @Override
    public LogoutBlockReason getLogoutBlocker(boolean force) {
        if (!force) {
            getAppSettings();
        }

        LogoutBlockReason blocker = null;
        // Resolved from the Koin root scope on every call, not through callPolicyLazy.
        CosSettings callPolicy = (CosSettings)getKoin()
                .getScopeRegistry()
                .getRootScope()
                .get(Reflection.getOrCreateKotlinClass(CosSettings.class),
                        null, null);
        // Because && short-circuits, NativeTelephony is resolved only when native voice is
        // enabled.
        boolean nativeBlocking = callPolicy.isNativeVoiceEnabled() && ((NativeTelephony)meetingStateLazy.getValue()).isInCall();
        boolean voipBlocking = PJSUA.Companion.isActiveCallOngoing();
        if (voipBlocking || nativeBlocking) {
            log.info("Logout blocked - not allowed when call in progress");
            log.info("In VoIP call: " + voipBlocking + ", In native call: " + nativeBlocking);
            blocker = LogoutBlockReason.IN_CALL;
        } else {
            // Also disallow logout if a meeting is in progress.
            MeetingProcessor mp = context.getPowerManager();
            if (mp != null && mp.isActive()) {
                log.info("Logout blocked - not allowed when meeting in progress");
                blocker = LogoutBlockReason.IN_MEETING;
            } else {
                log.info("Logout can proceed - have account interface: " +
                        App.koinApp);
                logout("User");
            }
        }

        return blocker;
    }

    /**
     * Tears the account down in order. It updates the login state first, then disables
     * interception receivers, clears meetings and sends AppService its logout intents. It then
     * stops the mailbox and wipes its stores, resets preferences and contact queues, cancels the
     * AppService alarm and the service itself, and cancels the password-expiry work and
     * notification.
     */
    @Override
    public void logout(String reason) {
        // While the UI is driven by the monkey test tool, logout is skipped unless the named
        // FeatureFlag setting is true; the early return happens before any state is touched.
        boolean logoutDisabled = ActivityManager.isUserAMonkey() &&
                !FeatureFlag.settings.getBoolean("Banana-LOGOUT", false);

        if (logoutDisabled)
            return;

        LoginStateKt.LOG.info("Logout initiated");
        LoginStateKt.setLoginState(4);

        getAppSettings();
        CallReceiverManager recvManager = (CallReceiverManager)getKoin()
                .getScopeRegistry()
                .getRootScope()
                .get(
                        Reflection.getOrCreateKotlinClass(CallReceiverManager.class),
                        null,
                        null);
        CallReceiverManager.LOG.info("Stop all interceptions on logout");
        recvManager.setNativeCallInterception(false);
        recvManager.setMiscReceiverEnabled(false);
        recvManager.setImHandlerEnabled(false);
        recvManager.setComponentsEnabled(new Object[]{LoggedInBootReceiver.class}, false);
        recvManager.setContactSyncEnabled(false);

        // Tear down any meeting state.
        MeetingProcessor mp = context.getPowerManager();
        if (mp != null) {
            mp.clearMeetings();
        }

        CosSettings callPolicy = getCallPolicy();
        // The unregister intent is sent only when VoIP is allowed. The IM logout and logged-out
        // intents below are sent in every case, all to AppService through startService.
        if (callPolicy.isVoipAllowed()) {
            // Unregister and clear the user's PPS data.
            Intent i = new Intent(context, AppService.class);
            i.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER_AND_CLEAR_PPS_DATA");
            context.startService(i);
        }

        // Tell IM to perform a logout.
        Intent imLogout = new Intent(context, AppService.class);
        imLogout.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT");
        context.startService(imLogout);

        // Notify android services that we've logged out.
        Intent loggedOut = new Intent(context, AppService.class);
        loggedOut.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_OUT");
        context.startService(loggedOut);

        PreferenceStore2 prefStore = PreferenceStore2.INSTANCE;
        prefStore.remove("current_tab", false);
        ((AnalyticsTracker)
                getKoin()
                .getScopeRegistry()
                .getRootScope()
                .get(
                        Reflection.getOrCreateKotlinClass(AnalyticsTracker.class),
                        null,
                        null))
            .trackEvent("Logout");

        Mailbox mailbox = mailboxScheduler.mailbox;

        if (mailbox != null) {
            // Shut the mailbox down and clear the data held for it.
            DownloadManager messageList = context.getDnsResolver();
            Mailbox.log.info("Logout " + mailbox);
            // The poller is stopped before the work threads are killed. The session is logged out
            // with the given reason and detached while holding its monitor, so code that
            // synchronizes on the same session does not see it half closed.
            MailboxSyncThread poller = mailbox.getPoller();
            if (poller != null) {
                poller.setRunning(false);
            }
            mailbox.killWorkThreads(true);
            CommPortalSession session = mailbox.getSession();
            if (session != null) {
                synchronized (session) {
                    session.logout(session.getSessionId(), reason);
                    mailbox.setSession(null);
                }
            }
            mailbox.clearAllState(reason);
            mailbox.workRequestManager = null;
            messageList.reset(1, true);
            ((MessageNotifier) ((Object) mailbox instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) mailbox).getScope() : KoinComponent.DefaultImpls.getKoin(mailbox).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(MessageNotifier.class), null, null)).cancelAll();
            // Each store comes from dataStores' own Koin scope when dataStores is a
            // KoinScopeComponent, and from the root scope otherwise. The session cache and
            // voicemail store are cleared under their own monitors, and the session cache is also
            // marked not loaded.
            AccountDataStores dataStores = AccountDataStores.of(mailbox.context);
            boolean storesScoped = (Object) dataStores instanceof KoinScopeComponent;
            ((HistoryStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(HistoryStore.class), null, null)).clear();
            ((HistoryStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(HistoryStore.class), null, null)).reset();
            ((ChatStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(ChatStore.class), null, null)).clear();
            SessionCache sessionCache = (SessionCache) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(SessionCache.class), null, null);
            synchronized (sessionCache) {
                sessionCache.clear();
                sessionCache.loaded = false;
            }
            ClearableStore voicemailStore = (VoicemailStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(VoicemailStore.class), null, null);
            synchronized (voicemailStore) {
                voicemailStore.clear();
            }
            ((ThreadStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(ThreadStore.class), null, null)).clear();
            ((BadgeStore) (storesScoped ? ((KoinScopeComponent) (Object) dataStores).getScope() : KoinComponent.DefaultImpls.getKoin(dataStores).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(BadgeStore.class), null, null)).clear();
            DownloadCache downloadCache = dataStores.downloadCache;
            // downloadCache must be set on dataStores; otherwise checkNotNull throws, after the
            // earlier stores have already been cleared.
            Intrinsics.checkNotNull(downloadCache);
            downloadCache.clear();
        } else {
            // If the store holds no values either, nothing is reported and teardown continues
            // below.
            ContentValues values = getMailboxValues();
            if (values != null) {
                String mailboxNumber = values.getAsString("number");
                // No mailbox is loaded, so report the stored mailbox number as unknown.
                PasswordExpiryNotifier notifier = (PasswordExpiryNotifier)getKoin()
                        .getScopeRegistry()
                        .getRootScope()
                        .get(
                                Reflection.getOrCreateKotlinClass(PasswordExpiryNotifier.class),
                                null,
                                null);
                notifier.notifyPasswordExpiry(
                        mailboxNumber,
                        true,
                        PasswordExpiryNotifier.FailureReason.UNKNOWN_MAILBOX);
            }
        }

        LoginStateKt.logout();
        prefStore.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.FirstLogin", true);
        prefStore.remove("avatarPath", false);
        prefStore.remove("avatarHash", false);
        prefStore.remove("com.cysadex.cp.New_Horizon_Communications_1216.MccMncValues", false);
        prefStore.remove("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", false);

        NativeContactsRepository contactCache = (NativeContactsRepository) contactCacheLazy.getValue();
        // Processing is switched off and the operation queue emptied, and the ContactsRepository's
        // child coroutines are cancelled, all before wipeOldAccount runs.
        contactCache.processingRunning = false;
        contactCache.operationQueue.clear();

        ContactsRepository store = (ContactsRepository) subscriptionLazy.getValue();
        JobKt.cancelChildren(store.coroutineScope.getCoroutineContext(), null);
        WipeOldAccountContinuationKt.wipeOldAccount(store, contactCache,
                (ContactSettingsRepository) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));

        ContactsMerger merger = (ContactsMerger) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ContactsMerger.class), null, null);
        merger.setMergeInProgress(false);
        merger.getMergeQueue().clear();

        EmergencyCallingRepository emergencyRepo = (EmergencyCallingRepository)settingsSyncLazy.getValue();
        emergencyRepo.hasDownloadedLocations = false;

        // Removes the key of every call-settings option, so stored per-account call choices do not
        // remain for the next login.
        for (CallSettings.CallOption option : CallSettings.CallOption.values()) {
            PreferenceStore2.INSTANCE.remove(option.getKey(), false);
        }

        // Cancel any scheduled start of the app service and stop it.
        Context serviceContext = this.context;
        Object alarmManager = ContextCompat.getSystemService(serviceContext, AlarmManager.class);
        Intrinsics.checkNotNull(alarmManager);
        ((AlarmManager) alarmManager).cancel(PendingIntent.getService(serviceContext, 0, new Intent(serviceContext, AppService.class), 201326592));
        serviceContext.stopService(new Intent(serviceContext, AppService.class));

        log.info("Cancel password expiration check due to user logging out");
        PasswordExpirationWorker.LOG.info("Password expiration notification check is canceled");
        WorkManagerImpl workScheduler = WorkManagerImpl.getInstance(App.appContext());
        // Cancels unique work named WORK_PASSWORD_EXPIRY on WorkManager's background executor, so
        // the cancellation can finish after logout returns.
        CancelWorkRunnable cancelWork = CancelWorkRunnable.forName("WORK_PASSWORD_EXPIRY", workScheduler, true);
        workScheduler.getWorkTaskExecutor().executeOnBackgroundThread(cancelWork);

        PasswordExpirationPrefs expiryPrefs = new PasswordExpirationPrefs();
        expiryPrefs.clear();
        // With the prefs cleared nothing counts as expired, so this cancels the expired notification.
        new PasswordExpiryChecker(context).showExpiredNotification();
    }

    @Override
    public void requestFullSync() {
        mailboxScheduler.refreshMailbox(8388608L);
    }

    @Override
    public void onCrashDetected() {
        // Trigger 0x40000 maps to the work flag of UploadCriticalErrorToSasWorkItem.
        mailboxScheduler.refreshMailbox(262144L);
    }

    /**
     * The number is passed as a bound selection argument and matched literally. Returns null when
     * cursorToValues finds no row.
     */
    @Override
    public ContentValues getMailboxByNumber(String accountNumber) {
        ContentValues values = MessageColumns.INSTANCE.cursorToValues(mailboxStore.getDatabase().query(
                "mailboxes", null, "number=?", new String[]{accountNumber}, null, null, null));
        // Strip sensitive fields before returning the values.
        if (values == null) {
            return null;
        } else {
            ContentValuesHelper.clear(values, "security_email");
            ContentValuesHelper.clear(values, "web_collab_id");
            ContentValuesHelper.clear(values, "web_collab_token");
            ContentValuesHelper.clear(values, "display_name");
            return values;
        }
    }

    /**
     * Stores the new value in the mailbox cache together with client_changed_show_stt set to true,
     * then queues a refresh. Throws if no mailbox is loaded.
     */
    @Override
    public void setShowStt(boolean showStt) {
        ContentValues values = new ContentValues(2);

        values.put("client_changed_show_stt", Boolean.TRUE);
        values.put("show_stt", showStt);

        Mailbox mailbox = this.mailboxScheduler.mailbox;
        Intrinsics.checkNotNull(mailbox);
        mailbox.updateCachedValues(values);
        mailboxScheduler.refreshMailbox(16L);
    }

    @Override
    public void updateProfileDetails(String name, String email, ViewCallbacks.Listener listener) {
        ProfileUpdate request = new ProfileUpdate(null, null, 3);

        request.displayName = name;
        request.email = email;
        request.listener = listener;
        mailboxScheduler.sendRequest(8192L, request);
    }

    /**
     * requestSettingsDownload guards requireMailboxHandle with an AccountException catch, but
     * nothing is caught here.
     */
    @Override
    public SubscriberIndications getPhoneSettings() {
        return mailboxScheduler.requireMailboxHandle().mainThread.syncSources.subscriberIndications;
    }

    /**
     * The upload is queued only when the call policy allows meetings. Otherwise only a log line is
     * written and the listener is not called here.
     */
    @Override
    public void uploadAvatar(String path, ViewCallbacks.Listener listener) {
        if (getCallPolicy().isMeetingAllowed()) {
            AvatarInfo request = new AvatarInfo();
            request.setAvatarUrl(path);
            request.setListener(listener);
            mailboxScheduler.sendRequest(268435456L, request);
        } else {
            log.info("Meeting not enabled for subscriber - skipping avatar upload to EAS");
        }
    }

    /**
     * Returns null without a loaded mailbox. Otherwise it returns the host handler's base session
     * URL as a string; getMailboxAddress below does the same with the address.
     */
    @Override
    public String getBaseUrl() {
        Mailbox mailbox = mailboxScheduler.mailbox;
        return mailbox == null ? null : mailbox.getHostHandler().getBaseSessionUrl().toString();
    }

    @Override
    public String getAccountName() {
        Mailbox mailbox = mailboxScheduler.mailbox;

        return mailbox != null ? mailbox.getNumber() : null;
    }

    @Override
    public String getMailboxAddress() {
        Mailbox mailbox = mailboxScheduler.mailbox;

        if (mailbox != null) {
            return mailbox.getHostHandler().getAddress().toString();
        } else {
            return null;
        }
    }

    /**
     * Returns false when no mailbox is loaded or when the policy check throws; the exception is
     * logged, not rethrown.
     */
    @Override
    public boolean isCometPollingAllowed() {
        try {
            Mailbox mailbox = mailboxScheduler.mailbox;
            if (mailbox != null) {
                return mailbox.getWorkRequestManager().policy.shouldSync(15);
            }
        } catch (Exception e) {
            log.errorWithThrowable("Failed to check whether COMET polling allowed", e);
        }

        return false;
    }

    @Override
    public String getWebCollabId() {
        Mailbox selectedMailbox = mailboxScheduler.mailbox;
        return selectedMailbox == null ? null : selectedMailbox.values.getAsString("web_collab_id");
    }

    /**
     * Sends the same trigger value as onCrashDetected, so the mailbox cannot tell these two
     * requests apart by trigger.
     */
    @Override
    public void requestEasSync() {
        mailboxScheduler.refreshMailbox(262144L);
    }
}
