/*
 * Logs a mailbox in by giving the dialer's logIn a LoginCallback that wraps the caller's listener:
 * loginExisting uses the dialer's current mailbox, and loginNew uses a new Mailbox built from an
 * account number plus the branding host and customization. Both methods store uri and password
 * first; onLoginSuccess reads them to build the LOGGED_IN service intent and clears the password
 * field at its end. On success the callback registers the Android account and settles the mailbox
 * ID, then moves the login state to 3. It then finishes at once, or, when VoIP, native voice or IM
 * is allowed and no PPS data is cached, waits for the PPS config broadcast through a
 * PpsConfigReceiver. Collaborators come lazily from Koin: this object's own scope if it is a
 * KoinScopeComponent, otherwise the root scope.
 */
package max;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.cysadex.contacts.ContactsSyncService;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.engine.LoggedInBootReceiver;
import com.cysadex.pjsip.PJSUA;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinComponent;

/**
 * Manages the process of logging in to the mailbox.
 */
public final class LoginManager implements LoginService, KoinComponent {

    public static final AppLog2 log = new AppLog2(LoginManager.class);

    /**
     * Set by both login methods and read only for the LOGGED_IN intent's "uri" extra.
     */
    public String uri;
    /**
     * Copied into the LOGGED_IN intent and nulled at the end of onLoginSuccess; the listener gets
     * LoginParams.password instead, so a deferred finishLogin is unaffected by the clearing.
     */
    public String password;
    /**
     * Assigned here only when onLoginSuccess saves a brand-new mailbox; loginExisting's mailboxId
     * argument goes to the LoginCallback, not into this field.
     */
    public long mailboxId;
    /**
     * Sent as the "auth_user_name" extra of the LOGGED_IN intent; null unless setAuthUserName ran
     * before the login succeeded.
     */
    public String authUserName;

    /**
     * Serves as the Android Context for the service intent and startService, and supplies the
     * dialer, account store and call-transfer objects.
     */
    public final AppContextWrapper container;

    /**
     * Each Lazy here resolves its Koin dependency on the first getValue and returns that same
     * instance afterwards; SYNCHRONIZED mode makes concurrent first calls share one resolution.
     */
    public final Lazy accountManager = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null));
    /**
     * Resolves a CallReceiverManager, used after login to switch receivers, components and call
     * interception.
     */
    public final Lazy syncScheduler = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallReceiverManager.class), null, null));
    /**
     * Resolves BrandingUtils, which supplies the host and customization that loginNew needs.
     */
    public final Lazy ppsStore = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    /**
     * Resolves CosSettings, read for the VoIP, native calling, contacts sync and IM flags and
     * refreshed with the new CoS on success.
     */
    public final Lazy preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null));
    /**
     * Resolves the Broadcaster that PpsConfigReceiver unregisters itself from.
     */
    public final Lazy receiverRegistry = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null));

    public final BrandingUtils getPpsStore() {
        return (BrandingUtils) ppsStore.getValue();
    }

    public LoginManager(final AppContextWrapper container) {
        this.container = container;
    }

    @Override
    public void setAuthUserName(final String userName) {
        authUserName = userName;
    }

    /**
     * The mailboxId argument becomes the callback's requestedMailboxId, so a success keeps that ID
     * rather than looking the number up or saving a new row.
     */
    @Override
    public void loginExisting(final String uri, final long mailboxId, final String password,
                              final LoginListener callback) {
        this.uri = uri;
        this.password = password;

        // The dialer's current mailbox is used; neither uri nor mailboxId selects it.
        Mailbox mailbox = container.getDialer().mailbox;
        // On this path the listener hears the account-deleted error as a string resource id.
        if (mailbox == null) {
            log.warn("loginExisting, but mailbox no longer exists");
            callback.onErrorCode(R.string.ERROR_LOGIN_ACCOUNT_DELETED);
        } else {
            // The mailbox number becomes the account name for the Android Account and for
            // resolveMailboxes.
            String accountName = mailbox.getNumber();
            LoginCallback loginCallback = new LoginCallback(callback, mailboxId, accountName);
            container.getDialer().logIn(mailbox, password, loginCallback);
            // Clears the flag that loginNew sets, since this login is against a mailbox already
            // known.
            PreferenceStore2.INSTANCE.remove("com.cysadex.cp.New_Horizon_Communications_1216.FirstSuccessfulLoginInProgress", false);

            // Record when the re-login happened.
            EventLog eventLog = (EventLog) ((Object) this instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) (Object) this).getScope()
                    : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(EventLog.class), null, null);
            // Wall-clock milliseconds; save persists what putLong wrote.
            eventLog.putLong("RE_LOGIN_TIME", System.currentTimeMillis());
            eventLog.save();
        }
    }

    /*
     * Gives the mailbox the ID recorded by the last login into a new mailbox and returns that ID.
     */
    @Override
    public long applyMailboxId(final Mailbox mailbox) {
        mailbox.updateMailboxId(mailboxId);
        return mailboxId;
    }

    /**
     * A requestedMailboxId of -1 marks the mailbox as unknown: onLoginSuccess then looks it up by
     * number or saves it, and a PPS failure deletes it again along with the account.
     */
    @Override
    public void loginNew(final String uri,
                         final String accountName,
                         final String password,
                         final LoginListener callback) {
        this.uri = uri;
        this.password = password;

        // Creating the callback already sets login state 2, so the null checks below call logout
        // before throwing; the RuntimeException reaches the caller and logIn is not called.
        LoginCallback loginCallback = new LoginCallback(callback, -1L, accountName);

        // Get the PPS info
        String host = getPpsStore().getCommPortalHost();
        String customization = getPpsStore().getCommPortalCustomization();

        if (host == null) { LoginStateKt.logout(); throw new RuntimeException("Null CommPortal host"); }
        if (customization == null) { LoginStateKt.logout(); throw new RuntimeException("Null CommPortal customization"); }

        // Create a new mailbox object.
        MailboxAccountManager dialer = container.getDialer();
        AppContextWrapper context = dialer.context;
        PasswordExpiryChecker storage = new PasswordExpiryChecker(dialer.context);
        Mailbox.Companion factory = Mailbox.Companion;
        // Number is the account name; host and cust come from the branding lookup above.
        ContentValues values = new ContentValues();
        values.put("number", accountName);
        values.put("host", host);
        values.put("cust", customization);
        // CustomizationStore is resolved through Mailbox.Companion's Koin, and the customization
        // is stored under "CPCust" before the login request goes out.
        CustomizationStore settings = (CustomizationStore) ((Object) factory instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) factory).getScope()
                : KoinComponent.DefaultImpls.getKoin(factory).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
        settings.putString("CPCust", customization, false);
        // The -1 ID marks an unsaved mailbox; onLoginSuccess gives it a real ID by reusing an
        // existing row or saving it.
        dialer.logIn(new Mailbox(-1L, values, dialer, context, storage), password, loginCallback);

        // We are now logging in for the first time against this mailbox
        PreferenceStore2.INSTANCE.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.FirstSuccessfulLoginInProgress", true);
    }

    /**
     * Default KoinComponent behaviour; every lookup here that doesn't use a KoinScopeComponent
     * scope goes to this Koin's root scope.
     */
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * These static accessors let the inner classes reach the lazy fields through
     * LoginManager.this.
     */
    public static final AccountHelper getAccountManager(final LoginManager manager) {
        return (AccountHelper) manager.accountManager.getValue();
    }

    public static final CallReceiverManager getSyncScheduler(final LoginManager manager) {
        return (CallReceiverManager) manager.syncScheduler.getValue();
    }

    public static final CosSettings getPreferences(final LoginManager manager) {
        return (CosSettings) manager.preferences.getValue();
    }

    /**
     * Callback to finish the login process.
     * - first it ensures that the account is valid ready
     * - then it tries to contact CommPortal to get the PPS XML configuration.
     */
    public final class LoginCallback implements LoginListener {
        public final LoginListener callback;
        /**
         * -1 for a login started by loginNew; otherwise the ID passed to loginExisting, which
         * onLoginSuccess keeps as the mailbox ID.
         */
        public final long requestedMailboxId;
        public final String accountName;

        public LoginCallback(final LoginListener callback, final long requestedMailboxId, String accountName) {
            this.callback = callback;
            this.requestedMailboxId = requestedMailboxId;
            this.accountName = accountName;
            LoginStateKt.LOG.info("Login initiated");
            // Each attempt sets state 2 here; logout on the error paths and setLoginState(3) on
            // success follow it.
            LoginStateKt.setLoginState(2);
        }

        /**
         * Enables the receivers needed once logged in and reports success to the listener.
         */
        public final void finishLogin(final LoginParams params) {
            // Only enables things: LoggedInBootReceiver and the IM handler every time, call
            // interception when either calling flag is on (VoIP off and native on still enables
            // it), and the contacts sync service when sync is on.
            boolean voipEnabled = getPreferences(LoginManager.this).isVoipEnabled();
            boolean nativeCallingEnabled = getPreferences(LoginManager.this).isNativeCallingEnabled();
            boolean contactsSyncEnabled = getPreferences(LoginManager.this).isContactsSyncEnabled();
            getSyncScheduler(LoginManager.this).setComponentsEnabled(new Object[]{LoggedInBootReceiver.class}, true);
            if (voipEnabled || nativeCallingEnabled) {
                getSyncScheduler(LoginManager.this).setNativeCallInterception(true);
            }
            if (contactsSyncEnabled) {
                getSyncScheduler(LoginManager.this).setComponentsEnabled(new Object[]{ContactsSyncService.class}, true);
            }
            getSyncScheduler(LoginManager.this).setImHandlerEnabled(true);
            // The dialer re-resolves mailboxes for this account before the listener hears of
            // success, as the error paths do before forwarding.
            container.getDialer().resolveMailboxes(accountName);
            // The password comes from LoginParams, captured before onLoginSuccess clears the
            // manager's field.
            callback.onLoginSuccess(params.mailbox, params.password);
        }

        /**
         * Both error methods call logout, re-resolve mailboxes and then forward the error
         * unchanged; PpsConfigReceiver also calls this one, with code -1.
         */
        @Override
        public void onError(final String errorMessage, final int errorCode) {
            LoginStateKt.logout();
            container.getDialer().resolveMailboxes(accountName);
            callback.onError(errorMessage, errorCode);
        }

        @Override
        public void onErrorCode(int messageId) {
            LoginStateKt.logout();
            container.getDialer().resolveMailboxes(accountName);
            callback.onErrorCode(messageId);
        }

        /**
         * Runs once the dialer's login succeeds, then either completes through finishLogin or
         * leaves that to the PPS broadcast.
         */
        @Override
        public void onLoginSuccess(final Mailbox mailbox, final String password) {

            log.info("Successfully logged in " + mailbox);

            // The Account is built from accountName with the PreferenceStore2 key prefix as its
            // type.
            final LoginParams params = new LoginParams(accountName, mailbox, password);

            // Falls back to the account number when the mailbox has no name; this value is the
            // "user_name" extra and the refreshCosValues key.
            final String userName = mailbox.name != null ? mailbox.name : accountName;

            // The mailbox's work threads, which saving it below starts (the Comet thread's first
            // events, the emergency locations' download), and the SIP manager that LOGGED_IN
            // builds read the cached CoS, so it takes the CoS this login has just stored first.
            getPreferences(LoginManager.this).refreshCosValues(container, userName);

            // Take the lock and do all the things we need to do when we know now that we can
            // successfully log in.
            synchronized (container.getDialer()) {

                android.os.Process.myUid();

                // Android's addAccountExplicitly returns false and changes nothing if the account
                // already exists, so a repeated login passes here; the nulls mean no stored
                // password and no extras.
                getAccountManager(LoginManager.this).getAccountManager().addAccountExplicitly(
                        params.account, null, null);

                // Turns on automatic sync for the account on the app's own authority and on the
                // contacts authority.
                ContentResolver.setSyncAutomatically(
                        params.account, "com.cysadex.cp.New_Horizon_Communications_1216", true);
                ContentResolver.setSyncAutomatically(
                        params.account, "com.android.contacts", true);

                // Always update the authorisation token.
                ((AccountHelper) accountManager.getValue()).setAuthToken(
                        params.account, params.accountType, password);

                // Inside the dialer lock, the lookup and the save below cannot interleave with
                // other code synchronising on the same dialer.
                if (requestedMailboxId == -1L) {
                    // We logged into a mailbox we didn't already know about.
                    // Use the existing mailbox ID from the database if there is one, rather than
                    // creating a new mailbox.
                    ContentValues mailboxData = container.getAccountStore().getMailboxByNumber(accountName);

                    if (mailboxData != null) {
                        log.warn("Mailbox already exists " + PiiRedactor.instance.redact(accountName));
                        // The existing row's _id wins; the new Mailbox is not saved, and the
                        // manager's mailboxId is left unchanged.
                        params.mailboxId = mailboxData.getAsLong(android.provider.BaseColumns._ID);
                    } else {
                        mailbox.saveToDatabase();
                        log.info("Logged into new mailbox: " + mailbox.mailboxId);
                        // Saving assigns the mailbox its ID, copied to both the params and the
                        // manager so applyMailboxId can return it later.
                        params.mailboxId = LoginManager.this.mailboxId = mailbox.mailboxId;
                    }

                    // New mailboxes must wipe "last target number".
                    PreferenceStore2.INSTANCE.remove("last target number", false);

                } else {
                    // A re-login keeps the ID given to loginExisting.
                    params.mailboxId = requestedMailboxId;
                }
            }

            long loggedInMailboxId = params.mailboxId;
            LoginStateKt.LOG.info("Logged in with mailbox ID " + loggedInMailboxId);
            // State 3 is set only after the mailbox ID is settled, outside the lock.
            LoginStateKt.setLoginState(3);

            // Record in preferences the mailbox id that has just been logged on to.
            PreferenceStore2.INSTANCE.putLong("com.cysadex.cp.New_Horizon_Communications_1216.MailboxId", loggedInMailboxId);

            getPpsStore();
            {
                // VoIP needs both an initialised SIP stack and the CoS permission; native voice
                // comes from the CoS alone, and IM from the settings.
                boolean voipAllowed = PJSUA.Companion.isInitialized() && mailbox.getSubscriberInfo().getCos().getVoipAllowed();
                boolean nativeAllowed = mailbox.getSubscriberInfo().getCos().getNativeVoiceAllowed();
                boolean imAllowed = getPreferences(LoginManager.this).isIMAllowed();

                log.info("VoIP allowed " + voipAllowed
                        + ", NativeVoice allowed " + nativeAllowed
                        + ", IM allowed " + imAllowed);

                // With none of the three allowed, no PPS data is awaited and AppService is not
                // started; if IM alone is allowed, the other branch runs.
                if (!voipAllowed && !nativeAllowed && !imAllowed) {
                    log.info("onLoginSuccess, account without VoIP, native voice or IM");

                    // userName can still be null when both the mailbox name and accountName are
                    // null.
                    if (userName != null) {
                        Scope scope = (Object) LoginManager.this instanceof KoinScopeComponent
                                ? ((KoinScopeComponent) (Object) LoginManager.this).getScope()
                                : getKoin().getScopeRegistry().getRootScope();
                        // The resolved PpsStore isn't kept; the name is written under "user dn"
                        // through the companion's preferences.
                        scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
                        PpsStore.Companion.getPREFS().putString("user dn", userName, true);
                    }

                    getSyncScheduler(LoginManager.this).setMiscReceiverEnabled(false);
                    // Completes at once, so the listener hears of success before the analytics and
                    // LOGIN_TIME steps below.
                    finishLogin(params);

                } else {
                    log.info("onLoginSuccess, account with VoIP, native voice or IM");

                    getSyncScheduler(LoginManager.this).setMiscReceiverEnabled(true);
                    // If we have no PPS config, get some
                    Scope scope = (Object) LoginManager.this instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) LoginManager.this).getScope()
                            : getKoin().getScopeRegistry().getRootScope();
                    // Without cached PPS data, finishLogin waits for PpsConfigReceiver, and the
                    // listener hears success or failure from its onReceive.
                    if (((PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null)).ppsData == null) {
                        log.info("We've not got any PPS data");
                        new PpsConfigReceiver(params).register();
                    } else {
                        log.info("Already have some PPS data");
                        finishLogin(params);
                    }

                    // The service is started in this branch even while PPS data is still awaited,
                    // so AppService can get LOGGED_IN before the listener hears of success.
                    Intent intent = new Intent(container, AppService.class);
                    intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN");
                    intent.putExtra("user_name", userName);
                    intent.putExtra("uri", uri);
                    intent.putExtra("auth_user_name", authUserName);
                    // Read before the field is cleared below; a null password leaves the extra
                    // out.
                    String storedPassword = LoginManager.this.password;
                    if (storedPassword != null) {
                        intent.putExtra("password", storedPassword);
                    }
                    getPpsStore();
                    container.startService(intent);
                }
            }

            // Finally
            ZoomManager.Companion.getInstance().init(container);

            // Cleared after the intent copied it; LoginParams keeps its own copy for finishLogin.
            LoginManager.this.password = null;
            // Every tracker in the AnalyticsTracker list is told of the login, on both branches.
            for (AnalyticsBase tracker : ((AnalyticsTracker) ((Object) LoginManager.this instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) (Object) LoginManager.this).getScope()
                    : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackers) {
                tracker.onLogin();
            }
            // Record when the login happened.
            Scope scope = (Object) LoginManager.this instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) (Object) LoginManager.this).getScope()
                    : getKoin().getScopeRegistry().getRootScope();
            // Written even when finishLogin is still waiting for PPS data.
            EventLog eventLog = (EventLog) scope.get(Reflection.getOrCreateKotlinClass(EventLog.class), null, null);
            eventLog.putLong("LOGIN_TIME", System.currentTimeMillis());
            eventLog.save();
        }

        /**
         * Helper class for passing parameters around during the login process.
         */
        public final class LoginParams {
            /**
             * Set in onLoginSuccess before any finishLogin runs.
             */
            public long mailboxId;
            public final Mailbox mailbox;
            public final String password;
            public final AccountHelper accountManager;
            /**
             * Also the account type passed to setAuthToken.
             */
            public final String accountType;
            public final Account account;

            public LoginParams(final String accountName,
                               final Mailbox mailbox,
                               final String password) {
                this.mailbox = mailbox;
                this.password = password;
                // Captured so PpsConfigReceiver can remove the account when PPS fails.
                this.accountManager = getAccountManager(LoginManager.this);
                accountType = PreferenceStore2.keyPrefix;
                this.account = new Account(accountName, accountType);
            }
        }

        /**
         * Waits for the PPS configuration to be fetched, then finishes or fails the login.
         */
        public final class PpsConfigReceiver extends ActionReceiverBase {
            public final LoginParams loginParams;

            public PpsConfigReceiver(final LoginParams loginParams) {
                // Listens only for the PPS_CONFIG_GOT action; registered from onLoginSuccess when
                // no PPS data is cached.
                super("com.cysadex.cp.New_Horizon_Communications_1216.call.PPS_CONFIG_GOT");
                this.loginParams = loginParams;
            }

            @Override
            public void onReceive(final Context unusedContext,
                                  final Intent intent) {
                // An "error_message_id" extra marks failure; its string value is passed on as the
                // error message with code -1.
                if (intent.hasExtra("error_message_id")) {
                    log.info("Failed to log in due to PPS error");
                    LoginCallback.this.onError(intent.getStringExtra("error_message_id"), -1);

                    // For a new mailbox, the row, the Android account and the account store login
                    // are all undone; a re-login keeps them and only invalidates the auth token.
                    if (requestedMailboxId == -1L) {
                        // We failed to login and no account existed before, so clean up the
                        // account and the mailbox in the database as well.
                        container.getCallTransfer().deleteMailbox();
                        loginParams.accountManager.removeAccount(loginParams.account);
                        container.getAccountStore().logout("SIP PS Error");
                    } else {
                        // Re-logging in: invalidate the saved auth token.
                        getAccountManager(LoginManager.this).invalidateAuthToken(loginParams.account);
                    }
                } else {
                    log.info("Successfully got config from PPS");
                    LoginCallback.this.finishLogin(loginParams);
                }

                // The only thing that we're waiting for is this signal/onReceive.
                try {
                    ((Broadcaster) receiverRegistry.getValue()).unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    // Unregistering throws IllegalArgumentException when the receiver is already
                    // gone; that case is logged and ignored.
                    log.info("Ignore IllegalArgumentException when unregistering PPS state receiver, likely already unregistered");
                }

                // Runs after both paths, which already resolved mailboxes through onError or
                // finishLogin, so it happens a second time.
                container.getDialer().resolveMailboxes(accountName);
            }
        }
    }
}
